/*
 * Shows dialogs 1 and 2 through the activity. For each, it checks that it has the expected dialog
 * class, is showing, carries its message string, and has an OK button with a click listener set.
 */
package com.zalledor.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.zalledor.basketball.other.AndroidVersionDialog;
import com.zalledor.basketball.other.CheckVersionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VersionDialogTest extends AppTestBase {
	@Test
	public void versionDialogsShowMessageAndArmOk() {
		// Each row holds the dialog id, the message string resource and the OK button's view id,
		// and row i pairs with types[i].
		int[][] cases = { { 1, R.string.check_version, R.id.ok_button }, { 2, R.string.android_version, R.id.ok } };
		Class<?>[] types = { CheckVersionDialog.class, AndroidVersionDialog.class };
		for (int i = 0; i < 2; i++) {
			activity.showDialog(cases[i][0]);
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(types[i], dialog.getClass());
			assertTrue(dialog.isShowing());
			assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText()
					.contains(activity.getString(cases[i][1])));
			// OK ends the process (System.exit), so its handler is only checked to be set.
			TextView ok = dialog.findViewById(cases[i][2]);
			assertEquals("OK", ok.getText().toString());
			assertNotNull(shadowOf(ok).getOnClickListener());
		}
	}
}
