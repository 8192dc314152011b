/*
 * Shows the preference screen from XmlIds.preferences and reports two events to the Handler it was
 * built with: code 100 when the list preference changes and code 101 when the description entry is
 * clicked. onActivityCreated finds each link preference, attaches a view or email intent and fills
 * in the summaries from current values. While resumed, the fragment listens for shared-preference
 * changes and keeps list and text summaries current. onPause, onSharedPreferenceChanged and
 * onActivityCreated swallow any exception, so a failure silently skips the rest of that method.
 */
package eu.valriza.education.worldmilitarymap;

import prefs.PreferenceStore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.util.ActivityUtils;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Set on the first change of the list preference and never cleared in this class. Later
     * changes to that key go to the summary update instead of posting 100 again.
     */
    private boolean reloadScheduled = false;

    PreferenceStore preferenceStore = null;

    /**
     * Default shared preferences, assigned in onActivityCreated; null until then.
     */
    private SharedPreferences preferences;
    ListPreference listPreference;
    Preference descriptionPreference;
    Preference wwwPreference;
    Preference emailPreference;
    Preference ratePreference;
    Preference morePreference;
    Preference privacyPolicyPreference;

    /**
     * Set only by the Handler constructor. With the no-argument constructor it stays null and
     * postMessage throws.
     */
    private Handler postExecuteCallback;

    public SettingsFragment() {
    }

    private void postMessage(int action)
    {
        // The message is taken from the handler and targeted at it. Only what carries information;
        // arg1 and arg2 are always 0.
        Message message = postExecuteCallback.obtainMessage();

        message.what = action;
        message.arg1 = 0;
        message.arg2 = 0;
        postExecuteCallback.sendMessage(message);
    }

    private void updateListSummary() {
        // With nothing stored under listPreferenceKey, the first element of getEntryValues() is the default;
        // an empty array throws here, and the catch in onActivityCreated absorbs it.
        listPreference.setValue(preferences.getString(PreferenceStore.listPreferenceKey, listPreference.getEntryValues()[0].toString()));
    }

    /**
     * Recurses into categories and hands every other preference to updatePreferenceSummary. The
     * sharedPreferences argument is not used, and nested categories are walked to any depth.
     */
    private void updatePreferenceTree(SharedPreferences sharedPreferences, Preference preference) {

        if (preference instanceof PreferenceCategory) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) preference;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                updatePreferenceTree(this.preferences,preferenceCategory.getPreference(i));
            }
        }
        else {
            updatePreferenceSummary(this.preferences, preference.getKey());
        }
    }

    /**
     * Any exception from postMessage, such as one from a null handler, is dropped, and the reload
     * request is then lost without notice.
     */
    private void scheduleReload()
    {
        try {
            postMessage(100);
        }
        catch(Exception e) {
        }
    }

    /**
     * Only list and text preferences get a summary, taken from the preference object's current
     * entry or text. Other types, and keys with no preference, are left as they are.
     */
    private void updatePreferenceSummary(SharedPreferences sharedPreferences, String key) {

        Preference preference = findPreference(key);
        if (preference instanceof ListPreference) {
            preference.setSummary(((ListPreference) preference).getEntry());
        }
        if (preference instanceof EditTextPreference) {
            preference.setSummary(((EditTextPreference) preference).getText());
        }
    }

    /**
     * Undoes the registration made in onResume; the two must stay paired, or change callbacks keep
     * arriving after this point.
     */
    @Override // Fragment
    public void onPause() {
        super.onPause();
        try {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            ActivityUtils.debugLog(1, "onPause");
        }
        catch(Exception e) {
        }
    }

    @Override // Fragment
    public void onResume() {
        super.onResume();
        // Unlike onPause, this has no try, so a failure here propagates to the caller.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override // PreferenceFragmentCompat
    public void onCreatePreferences(Bundle bundle, String rootKey)
    {
        // Load the preferences from an XML resource
        setPreferencesFromResource(XmlIds.preferences, rootKey);
    }

    @Override // OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        try {
            // Keys with no matching preference on this screen are ignored.
            Preference preference = findPreference(key);
            if (preference != null) {
                if (key.equals(PreferenceStore.listPreferenceKey) && !reloadScheduled) {
                    reloadScheduled = true;
                    scheduleReload();
                }
                else {
                    updatePreferenceSummary(sharedPreferences, key);
                }
            }
        }
        catch(Exception e){
        }
    }

    /**
     * All setup shares one try. If the list preference is missing, the cast yields null and the
     * listener call throws, which skips every link preference and the summary pass below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        try {
            preferenceStore = new PreferenceStore(getActivity());
            preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());

            listPreference = (ListPreference) findPreference(PreferenceStore.listPreferenceKey);
            // Returning true lets every new value be stored, with no validation.
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object object)
                {
                    return true;
                }
            });

            descriptionPreference = getPreferenceManager().findPreference("pref_o_ps_description");
            if (descriptionPreference != null) {
                // Posts 101 and reports the click as handled. This listener has no try, so a null
                // handler throws here.
                descriptionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        postMessage(101);
                        return true;
                    }
                });
            }

            wwwPreference = getPreferenceManager().findPreference("pref_o_ps_www");
            if (wwwPreference != null) {
                // A preference with an intent starts it when clicked. When the helper returns
                // null, the entry is left without an action.
                Intent intent = ActivityUtils.buildViewIntent(getActivity(), getResources().getString(StringIds.websiteUrl));
                if (intent != null) {
                    wwwPreference.setIntent(intent);
                }
            }

            emailPreference = getPreferenceManager().findPreference("pref_o_ps_email");
            if (emailPreference != null) {
                Intent intent = ActivityUtils.buildEmailIntent(getActivity(), getResources().getString(StringIds.contactEmail),
                        ActivityUtils.getPackageNameVariant(getActivity(), false), "");
                if (intent != null) {
                    emailPreference.setIntent(intent);
                }
            }

            // Tries the rate URL first and, if that yields no intent, the fallback URL; each has
            // the package name variant appended.
            ratePreference = getPreferenceManager().findPreference("pref_o_ps_rate");
            if (ratePreference != null) {
                Intent intent;
                intent = ActivityUtils.buildViewIntent(getActivity(),
                        getResources().getString(StringIds.rateUrl) + ActivityUtils.getPackageNameVariant(getActivity(), false));
                if (intent == null)
                    intent = ActivityUtils.buildViewIntent(getActivity(),
                            getResources().getString(StringIds.rateFallbackUrl) + ActivityUtils.getPackageNameVariant(getActivity(), false));
                if (intent != null)
                    ratePreference.setIntent(intent);
            }

            morePreference = getPreferenceManager().findPreference("pref_o_ps_more");
            if (morePreference != null) {
                Intent intent = ActivityUtils.buildViewIntent(getActivity(), getResources().getString(StringIds.moreAppsUrl));
                if (intent != null)
                    morePreference.setIntent(intent);
            }

            privacyPolicyPreference = getPreferenceManager().findPreference("pref_o_ps_privacy_policy");
            if (privacyPolicyPreference != null) {
                Intent intent = ActivityUtils.buildViewIntent(getActivity(), getResources().getString(StringIds.privacyPolicyUrl));
                if (intent != null)
                    privacyPolicyPreference.setIntent(intent);
            }

            // Summaries are filled only after all lookups, walking each top-level entry of the
            // screen through updatePreferenceTree.
            updateListSummary();
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                updatePreferenceTree(preferences, getPreferenceScreen().getPreference(i));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Use this constructor when events must reach the host: handler receives codes 100 and 101
     * through postMessage.
     */
    public SettingsFragment(Handler handler) {
        postExecuteCallback = handler;
    }
}
