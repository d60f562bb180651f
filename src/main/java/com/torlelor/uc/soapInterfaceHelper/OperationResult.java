/*
 * Holds a typed Result together with an Exception, an untyped Tag and a MethodName.
 */
package com.torlelor.uc.soapInterfaceHelper;

public class OperationResult<T> {
  public Exception Exception;
  public Object Tag;
  public T Result;
  public String MethodName;
}
