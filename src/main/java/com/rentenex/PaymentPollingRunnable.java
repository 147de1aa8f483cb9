/*
 * Calls the payment thread's attempt method in a loop until interrupted, sleeping between runs by
 * a delay taken from its retry table.
 */
package com.rentenex;

class PaymentPollingRunnable implements Runnable {
    final anakundapaymentthread thread;

    PaymentPollingRunnable(anakundapaymentthread thread) {
        this.thread = thread;
    }

    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                this.thread.runPaymentAttempt();
                // The attempt count indexes the delay table; once it reaches the table length,
                // element 4 is used for every later wait.
                if (this.thread.attempts < this.thread.retryDelays.length) {
                    Thread.sleep(this.thread.retryDelays[this.thread.attempts]);
                } else {
                    Thread.sleep(this.thread.retryDelays[4]);
                }
            } catch (InterruptedException e) {
                // Sets the interrupt flag again, since catching the exception cleared it, then
                // leaves the loop.
                Thread.currentThread().interrupt();
                e.printStackTrace();
                break;
            }
        }
    }
}
