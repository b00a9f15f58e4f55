/*
 * Shows a landmark's settings, either for marking a new one or for editing the one passed in the
 * launching intent, and saves it through the SQLite-backed provider. Whether the intent carries a
 * landmark decides the mode. With none, the name is editable and relocation is hidden; with one,
 * the name is fixed and relocation is offered. Both buttons read the current location from the
 * Wi-Fi provider on a worker thread behind a progress dialog. They then save, set the success
 * result and finish, or post a toast back to the UI thread. onResume fills the controls from the
 * passed landmark or with defaults.
 */
package com.solterio.smartprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solterio.smartprofile.landmark.BaseLandmark;
import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.ILandmarkDataProvider;
import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.ILocationDescriptor;
import com.solterio.smartprofile.location.ILocationProvider;
import com.solterio.smartprofile.location.WifiLocationProvider;

public class ShowLandmarkDetailActivity extends Activity {

	/**
	 * Result codes for the caller; only RETRUNCODE_SUCCESS is passed to setResult in this class.
	 */
	public final static int RETRUNCODE_CANCELED = -1;
	public final static int RETRUNCODE_SUCCESS = 1;

	private EditText txtName;
	private TextView txtLocation, txtStatus;
	private SeekBar seekSens;
	private ToggleButton tbVerb, tbRing;
	private Button btnRelocate, btnOk;

	private ILocationProvider m_LocationProvider;
	private ILandmarkDataProvider m_LandmarkDataProvider;

	/**
	 * Landmark being edited, read from the intent; null means a new landmark is being marked.
	 */
	private ILandmark m_Data;
	/**
	 * Last location read by either button's worker thread; onResume compares it with m_Data to set
	 * the here/not-here status.
	 */
	private ILocationDescriptor m_Location;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//初始化一些基础类
		m_LandmarkDataProvider = new SQLLiteLandmarkDataProvider(this);
		m_LocationProvider = new WifiLocationProvider(this);

		//赋予UI并获取UI实例
		setContentView(R.layout.locationbasedlandmarkview);
		// Null when the activity is started without the extra, and every mode choice below tests
		// this null.
		m_Data = (ILandmark) getIntent().getSerializableExtra(MainActivity.EXTRAKEY_Landmark);
		txtName = (EditText) findViewById(R.id.txtName);
		txtLocation = (TextView) findViewById(R.id.txtLandmarkLocation);
		seekSens = (SeekBar) findViewById(R.id.seekSensitivity);
		tbVerb = (ToggleButton) findViewById(R.id.tbVerb);
		tbRing = (ToggleButton) findViewById(R.id.tbRing);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		btnRelocate = (Button) findViewById(R.id.btnRelocate);
		btnOk = (Button) findViewById(R.id.btnOk);

		// Only a new landmark's name can be typed, so an edited landmark keeps the name it was
		// passed with.
		txtName.setEnabled(m_Data == null);
		btnRelocate.setVisibility(m_Data == null ? View.INVISIBLE
				: View.VISIBLE);
		btnRelocate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ProgressDialog pdProgress = ProgressDialog.show(
						ShowLandmarkDetailActivity.this,
						getString(R.string.app_name),
						getString(R.string.process_running));
				Thread thw = new Thread(new Runnable() {
					public void run() {

						// Runs on the worker thread, not the UI thread; relocation writes the new
						// location into m_Data and saves that same object.
						m_Location = m_LocationProvider.getCurrentLocation();
						if (m_Location != null && !m_Location.IsNA()) {
							m_Data.setLandmarkLocation(m_Location);
							// On failure the toast goes through runOnUiThread because this code is
							// on the worker thread; the message is formatted with the current name
							// field.
							if (m_LandmarkDataProvider.saveLandmark(m_Data)) {
								setResult(RETRUNCODE_SUCCESS);
								finish();
							} else
								ShowLandmarkDetailActivity.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(
												ShowLandmarkDetailActivity.this,
												String.format(
														getResources()
																.getString(
																		R.string.msg_landmarksavingerror),
														txtName.getText()
																.toString()),
												Toast.LENGTH_LONG).show();										
									}
								});
						} else
							ShowLandmarkDetailActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(
											ShowLandmarkDetailActivity.this,
											getResources().getString(
													R.string.msg_locationna_onsavelandmark),
											Toast.LENGTH_LONG).show();									
								}
							});
						// Dismissed on every path, whether the save succeeded or a toast was
						// queued.
						pdProgress.cancel();
					}
				});
				thw.start();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ProgressDialog pdProgress = ProgressDialog.show(
						ShowLandmarkDetailActivity.this,
						getString(R.string.app_name),
						getString(R.string.process_running));
				Thread thw = new Thread(new Runnable() {
					public void run() {

						m_Location = m_LocationProvider.getCurrentLocation();
						// A missing location only blocks saving a new landmark; an edit goes on
						// without one.
						if ((m_Location != null && !m_Location.IsNA())
								|| m_Data != null) {
							// Only length is checked, so an empty name is rejected but a name of
							// spaces is accepted.
							if (txtName.getText().toString().length() > 0) {
								BaseLandmark landmark = new BaseLandmark();
								// Only a new landmark carries the freshly read location; for an
								// edit the field is left null.
								landmark.LandmarkLocation = (m_Data == null ? m_Location : null);
								landmark.Name = txtName.getText().toString();
								// Integer division maps slider progress to a sensitivity type, for
								// example 32 gives 0, 34 gives 1 and 67 gives 2.
								landmark.SensitivityType = seekSens
										.getProgress() / 33;
								landmark.VibrateOperationType = tbVerb
										.isChecked() ? OperateType.Enable
										: OperateType.Disable;
								landmark.RingOperationType = tbRing.isChecked() ? OperateType.Enable
										: OperateType.Disable;
								if (m_LandmarkDataProvider
										.saveLandmark(landmark)) {
									setResult(RETRUNCODE_SUCCESS);
									finish();
								} else
									ShowLandmarkDetailActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(
													ShowLandmarkDetailActivity.this,
													String.format(
															getResources()
																	.getString(
																			R.string.msg_landmarksavingerror),
															txtName.getText()
																	.toString()),
													Toast.LENGTH_LONG).show();		
										}
									});
							} else
								ShowLandmarkDetailActivity.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(
												ShowLandmarkDetailActivity.this,
												getResources().getString(
														R.string.msg_landmarknameisblank),
												Toast.LENGTH_LONG).show();									
									}
								});
						} else
							ShowLandmarkDetailActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(
											ShowLandmarkDetailActivity.this,
											getResources().getString(
													R.string.msg_locationna_onsavelandmark),
											Toast.LENGTH_LONG).show();									
								}
							});
						pdProgress.cancel();
					}
				});
				thw.start();
			}
		});

		TextView txtTitle = (TextView) findViewById(R.id.txtLandmarkDetail);
		txtTitle.setText(m_Data == null ? getResources().getString(
				R.string.ui_titile_markhere) : getResources().getString(
				R.string.ui_titile_modifylandmark));

		// Blank for a new landmark; an edit shows the stored location's string.
		txtLocation.setText(m_Data == null ? "" : m_Data.getLandmarkLocation()
				.toLocationString());
	}

	@Override
	public void onResume() {
		super.onResume();

		if (m_Data != null) {
			txtName.setText(m_Data.getName());
			// Inverse of the OK handler's mapping: type 1 gives progress 34, and 34 / 33 turns
			// back into 1.
			seekSens.setProgress(1 + (m_Data.getSensitivityType() * 33));
			tbVerb.setChecked(m_Data.getVibrateOperationType() == OperateType.Enable);
			tbRing.setChecked(m_Data.getRingOperationType() == OperateType.Enable);

			// Status is only set once a button has read a location; before that the text is left
			// unchanged.
			if (m_Location != null) {
				if (m_Data.isMatch(m_Location))
					txtStatus.setText(getResources()
							.getText(R.string.ui_text_here));
				else
					txtStatus.setText(getResources().getText(
							R.string.ui_text_nothere));
			}
		} else {
			// Defaults for a new landmark: vibrate on, ring off, sensitivity type 1 (progress 34).
			txtName.setText("");
			tbVerb.setChecked(true);
			tbRing.setChecked(false);
			seekSens.setProgress(1 + (1 * 33));
		}

	}
}
