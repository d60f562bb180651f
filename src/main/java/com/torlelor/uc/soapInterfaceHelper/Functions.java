package com.torlelor.uc.soapInterfaceHelper;

/**
 * Callback shapes used by the service helper. Only IFunc lets its body throw a checked exception.
 */
public class Functions {

    /// <summary>Result without parameters</summary>
    /// <typeparam name="Res">result</typeparam>
    /// <returns>Result</returns>
    public interface IFunc<Res> {
        /**
         * This is the only variant that declares throws Exception.
         */
        Res Func() throws Exception;
    }

    /// <summary>Result from parameter</summary>
    /// <typeparam name="T">param</typeparam>
    /// <typeparam name="Res">result</typeparam>
    /// <param name="arg">param</param>
    /// <returns>Result</returns>
    public interface IFunc1<T, Res> {
        Res Func(T arg);
    }

    /// <summary>Result from two parameter</summary>
    /// <typeparam name="T1">param</typeparam>
    /// <typeparam name="T2">param</typeparam>
    /// <typeparam name="Res">result</typeparam>
    /// <param name="arg1">param</param>
    /// <param name="arg2">param</param>
    /// <returns>Result</returns>
    public interface IFunc2<T1, T2, Res> {
        Res Func(T1 arg1, T2 arg2);
    }

    /// <summary>Action is performed</summary>
    public interface IAction {
        void Action();
    }

    /// <summary>Action is performed with parameter</summary>
    /// <param name="arg">argument</param>
    /// <typeparam name="T">type</typeparam>
    public interface IAction1<T> {
        void Action(T arg);
    }
}
