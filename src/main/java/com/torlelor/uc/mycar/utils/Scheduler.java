/*
 * Wraps one shared java.util.Timer in a lazily created singleton, so periodic and one-shot
 * TimerTasks both run on that timer's background thread.
 */
package com.torlelor.uc.mycar.utils;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {

    private Timer timer = new Timer();
    private static Scheduler singleton=null;

    private Scheduler(){}

    public static Scheduler getInstance(){
        if(singleton == null){
            singleton = new Scheduler();
        }
        return singleton;
    }

    public void schedulePeriodic(TimerTask timerTask, long periodMillis){
            getInstance().timer.schedule(timerTask, 0, periodMillis);
    }

    public void scheduleOnce(TimerTask timerTask, long timeDelay){
        getInstance().timer.schedule(timerTask, timeDelay);
    }

    /**
     * A cancelled Timer rejects new tasks, so clearing singleton makes the next getInstance call
     * build a fresh Scheduler with a new Timer.
     */
    public void cancel(){
        timer.cancel();
        timer.purge();
        singleton=null;
    }
}
