package pl.minoto.en.mylittlecity;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the billing service, which can't be had here. Like the real one it answers a
 * purchase a moment later, with message 53 carrying {Integer choice, String text}; it answers
 * unpaid (choice 2). Only a test sets choice to 1.
 */
final class BillingService {
    // Answer to give: 1 paid, 2 refused
    static int choice = 2;

    static void buy(int lives) {
        final Message answer = new Message((short) 53, new Object[] {Integer.valueOf(choice),
                choice == 1 ? lives + " lives bought." : "Payments are not available here."});
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Game.sendMessage(answer);
            }
        }, 1000);
    }
}
