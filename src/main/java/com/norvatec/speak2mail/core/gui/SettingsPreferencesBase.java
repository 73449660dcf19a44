/*
 * Loads the preference screen from XML and, when the application reports the same version string
 * that RecordViewBase checks, disables the splash checkbox so it cannot be changed.
 */
package com.norvatec.speak2mail.core.gui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.norvatec.speak2mail.core.R;
import com.norvatec.speak2mail.core.clsApplicationCore;

public class SettingsPreferencesBase extends PreferenceActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settingspreferences);
		
		if (((clsApplicationCore) getApplicationContext()).get_sProductVersion().equals("com.norvatec.speak2mail.ZERO")){
			// The cast and setEnabled depend on this key existing in settingspreferences as a
			// CheckBoxPreference.
			CheckBoxPreference mCheckBoxPreference = (CheckBoxPreference)getPreferenceScreen().findPreference("prefSETTINGS_SPLASH");
			mCheckBoxPreference.setEnabled(false);
		}	
	}
}
