package eu.valriza.education.worldmilitarymap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.util.ActivityUtils;
import app.util.BaseApplication;
import app.util.DateUtils;

//" <p>
//" The splash is closed after all data are loaded
//"
public class SplashActivity extends AppCompatActivity implements AdController.AdReadyListener {
   public TMApplication app = null;
   //" Load helpers
   private TextView progressText = null;
   private Button continueButton = null;
   /**
    * Guard so the button, the app open ad callback and onResume together start MainActivity only
    * once.
    */
   private Boolean navigated = Boolean.FALSE;
   private boolean dataReady = false;
   private LoadTask loadTask = null;

   //----------------------------

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState); // call parent onCreate
      setContentView(LayoutIds.activity_splash);

      //" Button to continue app use
      continueButton = (Button) findViewById(ViewIds.continue_button);
      continueButton.setVisibility(View.GONE);
      continueButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            openMainActivity(); }
      });
      
      //" Progress text
      progressText = (TextView) findViewById(ViewIds.progress_text);
      progressText.setVisibility(View.GONE);
      
      //" Load and application initialization
      app = (TMApplication) this.getApplication();
      // The listener and activity must be set before requestConsent, which builds its consent
      // helper from that activity and may call onAdReady before returning.
      app.getAdController().setReadyListener(this);
      //" Session start parameter
      app.getAdController().setActivity(this);
      app.getAdController().requestConsent();
   }

   //----------------------------

   @Override 
   protected void onDestroy() {
      super.onDestroy();
   }

   //----------------------------

   @Override
   protected void onResume() {
      super.onResume();
      try {
         if (dataReady) {
            // Clearing the guard lets a return to this screen after loading go straight on to
            // MainActivity.
            navigated = Boolean.FALSE;
            openMainActivity();
         }
      } catch (Exception ex) {
      }
   }

   // ---------- Load and data initialization

   public void startDataLoad() {
      try {
         // With items already loaded the flag is set, and navigation goes on at once when the
         // screen is already resumed, else it waits for onResume.
         if (app.getMapData().getItems().size() == 0) {
            //" Data load
            loadTask = new LoadTask(this.getApplicationContext());
            //" Worker thread
            loadTask.execute();
            //" When done, will call 'onPostExecute()'
         } else {
            dataReady = true;
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) { openMainActivity(); }
         }
      } catch (Exception ex) {
      }
   }

   public void openMainActivity() {
      if (navigated) { return; }
      navigated = Boolean.TRUE;
      startActivity(new Intent(this, MainActivity.class));
      finish();
   }

   @Override
   public void onAdReady() {
      // Consent is handled; start loading the data.
      startDataLoad();
   }

   //" <b>LoadTask</b> is Load and initialization task.</p>
   public class LoadTask extends AsyncTask<Void, String, Void> {
      //-----------------------------------------------------
      //"
      //" Handle to the context for progress.
      private Context context;
      private ProgressReporter reporter;

      //----------------------------

      public LoadTask(Context context) {
         this.context = context;
         // The reporter lets the data manager publish progress from the worker thread.
         this.reporter = new ProgressReporter(this);
      }

      //----------------------------

      @Override
      protected Void doInBackground(Void... data) {
         // The worker task.
         try {
            // Progress values are always (percent, text) as strings, and onProgressUpdate parses
            // the first.
            reporter.report(ActivityUtils.intToString(0), context.getResources().getString(StringIds.loading_data));
            long timeNow = DateUtils.nowMillis();
            //" Long call(s)
            app.getMapData().loadItems(reporter);
            //" Time spent in live data loads and, add a minimum for the passive wait.
            long waitTime = 5000l - (DateUtils.nowMillis() - timeNow);
            // Pads the splash to about 5 s in all. A 1200 ms load sleeps 3800 ms, while a 6000 ms
            // load gives -1000, which becomes 100 ms.
            if (waitTime <= 0) { waitTime = 100l; } // Entry should always be visible.
            Thread.sleep(waitTime);
            //" Prepare to continue
            reporter.report(ActivityUtils.intToString(100), context.getResources().getString(StringIds.loading_data));
         } catch (Exception ex) {
         }
         // Exceptions are swallowed, so onPostExecute still runs and the splash goes on after a
         // failed load.
         return null;
      }

      //----------------------------

      @Override
      protected void onPostExecute(Void result) {
         try {
            if (isCancelled()) { return; }
            //" Consent is handled in onAdReady()
            //" This method is used to signal data readiness
            Application application = getApplication();
            // Set first so a later onResume navigates even without a tap.
            dataReady = true;
            if (!(application instanceof TMApplication)) {
               openMainActivity();
            }  else {
               //" Data is ready; wait for user tap or auto-continue
               continueButton.setVisibility(View.VISIBLE);
               //" Try to show app open ad if ready
               if (app.getAdController().canRequestAds()) {
                  ((TMApplication) application).showAppOpenAd(SplashActivity.this, new
                  BaseApplication.OnCompleteCallback() {
                     // Runs once the ad is done, or at once without one; openMainActivity's
                     // guard absorbs a tap on the button as well.
                     @Override
                     public void onComplete() { openMainActivity(); }
                  });
               }
            }
         } catch (Exception ex) {
         }
      }

      //----------------------------

      @Override
      protected void onProgressUpdate(String... values) {
         super.onProgressUpdate(values);
         try {
            float value = ActivityUtils.parseFloatValue(values[0]);
            // Clamps to 0..100, so 120 becomes 100, and the float prints as "100.0%".
            if (value < 0) { value = 0; } else if (value > 100) { value = 100; }
            TextView textView = (TextView) (SplashActivity.this.findViewById(ViewIds.percent_text));
            textView.setText(value + "%");
         } catch (Exception ex) {
         }
      }

      //----------------------------

      @Override
      protected void onPreExecute() {
      }

      //" Helper class for progress.
      public class ProgressReporter {
         private LoadTask task;
         public ProgressReporter(LoadTask task) {
            this.task = task;
         }
         public void report(String... values) {
            // publishProgress delivers the values to onProgressUpdate on the UI thread.
            task.publishProgress(values);
         }
      }

   } //" Class <b><i>LoadTask</i></b>.

} // Class <b><i>SplashActivity</i></b>.
