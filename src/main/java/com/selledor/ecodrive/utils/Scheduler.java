/*
 * A lazily created, process-wide singleton around one java.util.Timer, whose single background
 * thread runs one-shot and repeating TimerTasks. cancel() stops that timer and clears the
 * singleton, so the next getInstance() builds a fresh one.
 */
package com.selledor.ecodrive.utils;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {

    private static Scheduler singleton;
    private Timer timer;

    private Scheduler(){
        timer = new Timer();
    }

    public static Scheduler getInstance(){
        if(singleton == null){
            singleton = new Scheduler();
        }
        return singleton;
    }

    public void schedulePeriodic(TimerTask task, long delay){
        // The first run is immediate, and later runs follow every delay ms, timed from each run's
        // actual start. Going through getInstance() means a reference kept across cancel() still
        // schedules on the new timer. A TimerTask that was already scheduled throws
        // IllegalStateException.
        getInstance().timer.schedule(task, 0, delay);
    }

    public void scheduleOnce(TimerTask task, long delay){
        getInstance().timer.schedule(task,delay);
    }

    public void cancel() {
        // Cancelling drops every task still queued, and a running task is allowed to finish.
        timer.cancel();
        timer.purge();
        singleton = null;
    }



}
