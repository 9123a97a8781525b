/*
 * Shows the splash layout for about three seconds on a background thread, then closes itself and
 * opens the drum activity.
 */
package com.branovex.drumroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    private int sleepTime = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) { 
       super.onCreate(savedInstanceState); 
       setContentView(R.layout.splash); 
       Thread splashThread = new Thread() 
       { 
         @Override 
         public void run() 
         { 
           try { 
                   int waited = 0; 

                   // With sleepTime at 3000, this is 30 sleeps of 100 ms.
                   while (waited < sleepTime) 
                   { 
                      sleep(100); 
                      waited += 100; 
                   } 
           } 
           catch (InterruptedException e) {} 
           finally { 
               // The finally block runs even if the wait is interrupted, so the drum screen still
               // opens.
               finish(); 
               Intent i = new Intent(); 
               i.setClass(SplashScreen.this, DrumRoll.class); 
               startActivity(i); 
           }         
         } 
       };
       splashThread.start(); 
    }
}
