/*
 * Keeps one process-wide MyCarObj in a static field, created lazily by getInstance and replaceable
 * through setMyCarObj.
 */
package com.torlelor.uc.mycar.integration.helper;

import com.torlelor.uc.mycar.integration.MyCarObj;
import com.torlelor.uc.mycar.integration.MyCarObjInfoService;

public class InterfaceHelper {

    public static boolean ENABLED_LOG = false;

    private static MyCarObj myCarObj;

        /**
         * The first call creates a MyCarObjInfoService; later calls return that object until
         * setMyCarObj replaces it.
         */
        public static MyCarObj getInstance(){
            if(myCarObj == null){
                myCarObj = new MyCarObjInfoService();
            }
            return myCarObj;
        }

        public MyCarObj getMyCarObj(){
            return myCarObj;
    }

    public void setMyCarObj(MyCarObj myCarObj){
        InterfaceHelper.myCarObj = myCarObj;
    }


}
