/*
 * Passes log lines to one worker thread, which writes them to a LogWriter in arrival order. The
 * constructor starts the thread. Enqueue adds a line and wakes the worker, and stop clears the
 * running flag, after which the worker leaves its loop and closes the writer.
 */
package com.ixlalor.market.download;

import java.util.Vector;

public class LogQueue {
    private LogWriter sink;
    private Vector<String> pending = new Vector<String>();
    private Object lock = new Object();
    private boolean running = false;
    private LogWorker worker;

    private class LogWorker implements Runnable {
        public void stop(){
            synchronized (lock) {
                running = false;
                lock.notify();
            }
        }

        public void enqueue(String log){
            synchronized (lock) {
                pending.add(log);
                lock.notify();
            }
        }

        @Override
        public void run() {
            while(running){
                synchronized (lock) {
                    // The worker waits only when the queue is empty. A notify from enqueue or stop
                    // wakes it, and an interrupt just restarts the loop check.
                    if(pending.size() <= 0){
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            continue;
                        }
                    }
                    // The lock is held for the whole drain, so enqueue and stop block until this
                    // loop finishes.
                    while(pending.size()>0 && running){
                        String log = pending.remove(0);
                        try{
                            sink.write(log);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The writer is closed once, on the worker thread, after the loop ends.
            sink.close();
        }
    }

    public LogQueue(LogWriter sink){
        this.sink = sink;
        this.running = true;
        worker = new LogWorker();
        (new Thread(worker)).start();
    }

    public void stop(){
        worker.stop();
    }

    public void enqueue(String log){
        worker.enqueue(log);
    }
}
