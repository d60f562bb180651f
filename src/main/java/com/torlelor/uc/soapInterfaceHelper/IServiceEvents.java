/*
 * Listener with a no-argument Starting callback and a Completed callback that receives an
 * OperationResult.
 */
package com.torlelor.uc.soapInterfaceHelper;

public interface IServiceEvents {
    void Starting();
    void Completed(OperationResult args);
}
