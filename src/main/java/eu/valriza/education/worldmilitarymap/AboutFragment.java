/*
 * Fills the about screen with app and device details, note lines and link buttons. onCreateView
 * inflates the layout and passes the root to bindAboutViews. That method builds one text block
 * from a formatted template plus a list of note strings, then gives five frames click listeners
 * that call ActivityUtils to open links, the store listing, an info page or an email. All of this
 * runs in one try block, so the first exception stops binding and the listeners after that point
 * are never attached.
 */
package eu.valriza.education.worldmilitarymap;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.ActivityUtils;

public class AboutFragment extends Fragment {
	/**
	 * Reads app and device values, formats them into the template, turns '#' markers into line
	 * breaks, appends the notes and attaches the click listeners; savedInstanceState is not read.
	 */
	protected void bindAboutViews(View rootView, Bundle savedInstanceState){
		try{
			final String appLabel = getResources().getString(StringIds.appName); 
			final String appPackage = ActivityUtils.getPackageInfoValue(getActivity(), 1); 
			final String appVersionName = ActivityUtils.getPackageInfoValue(getActivity(), 2);
			final String appVersionCode = ActivityUtils.getPackageInfoValue(getActivity(), 3);
			final String phoneSDK = ActivityUtils.intToString(Build.VERSION.SDK_INT);
			final String phoneRelease = Build.VERSION.RELEASE;
			final String aboutText = getResources().getString(StringIds.aboutTemplate);
			// Joins name and code, e.g. name "1.2" and code "12" give "1.2 (12)"; the OS string
			// below is built the same way from the release name and the SDK level.
			final String appVersion = appVersionName + " (" + appVersionCode + ")";
			final String phoneOS = phoneRelease + " (" + phoneSDK + ")";			
			final String aboutDate = "2025-09-16";
			final String moreLabel = "";			
			String aboutNote = "";
			
			// Arguments fill the template's placeholders in this order: label, package, version,
			// date, OS, more label; a template whose specifiers don't match these argument types
			// throws and ends binding here.
			String formattedAboutText = String.format(
				aboutText, 					
					appLabel,
					appPackage, 					
					appVersion, 
					aboutDate, 
					phoneOS,
					moreLabel);
			
			
            // split drops trailing empty parts, so "A#B#" yields ["A","B"], and the loop below
            // rebuilds it as "A", a separator, then "B", with no separator at the end.
            final String[] textParts = formattedAboutText.split("#");
		    
            // Each "#" in the template becomes a line break
            formattedAboutText = "";    		
            if (textParts.length > 0){
	            for(int i = 0; i < textParts.length;i++){
	            	if (i < textParts.length - 1){
	            		formattedAboutText += textParts[i] + System.getProperty("line.separator");
	            	} else {
	            		formattedAboutText += textParts[i];
	            	}
	            }
            }						
			
            // Every note is followed by a line separator, so a non-empty list leaves the text
            // ending in one; an empty array adds nothing.
            String[] notes = getResources().getStringArray(ArrayIds.aboutNotes);
			if (notes.length > 0){
				for (int i = 0; i < notes.length; ++i){
					aboutNote += notes[i] + System.getProperty("line.separator");
				}
				
			}
            
			TextView aboutTextView = (TextView) rootView.findViewById(ViewIds.aboutText);
			// The two separators put a blank line between the formatted block and the notes.
			aboutTextView.setText(formattedAboutText + 
					System.getProperty("line.separator") +  
					System.getProperty("line.separator") + 
					aboutNote);
			
            FrameLayout webButton = (FrameLayout) rootView.findViewById(ViewIds.webButton);
            // Each listener calls getActivity() at click time, so it uses whichever activity is
            // attached when the frame is tapped.
            webButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {                                                            
                	ActivityUtils.openUri(getActivity(),  getActivity().getResources().getString(StringIds.linkPrefix) 
                    		+ ActivityUtils.getPackageNameVariant(
                    				getActivity(), 
                    				false));
                }
            });
            
            FrameLayout storeButton = (FrameLayout) rootView.findViewById(ViewIds.storeButton);
            storeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {                                                            
                	ActivityUtils.openStoreUrl(getActivity(),
                    		ActivityUtils.getPackageNameVariant(
                    				getActivity(), 
                    				false));
                }
            });
            
            FrameLayout privacyButton = (FrameLayout) rootView.findViewById(ViewIds.privacyButton);
            privacyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {                                                            
                	ActivityUtils.openUri(getActivity(), getResources().getString(StringIds.privacyLink));                      
                }
            });
            
            FrameLayout supportButton = (FrameLayout) rootView.findViewById(ViewIds.supportButton);
            supportButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	ActivityUtils.openInfoPage(getActivity());
                }
            });
            
            FrameLayout supportEmailButton = (FrameLayout) rootView.findViewById(ViewIds.supportEmailButton);
            supportEmailButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {                                                            
                	// Passes the support address from resources and the package-name variant, with
                	// an empty final argument.
                	ActivityUtils.sendEmail(
                            getActivity(),
                            getResources().getString(StringIds.supportEmail),
                            ActivityUtils.getPackageNameVariant(
                            		getActivity(), 
                            		false),
                            "");
                }
            });
		} catch (Exception e){
		}
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is added to the container by the fragment
        // framework rather than here.
        final View rootView = inflater.inflate(LayoutIds.aboutFragment, container,
                false);

        bindAboutViews(rootView, savedInstanceState);
        return rootView;
    }
}
