/*
 * Lets the user pick a color, starting from the color passed in the launching intent, and hands
 * the choice back as an activity result. onCreate finds the layout containers and fills them with
 * a picker and two panels. It wires the picker so the new panel follows every change, while the
 * old panel keeps the starting color. Save returns the picker's current color with RESULT_OK;
 * cancel and back only close, so the caller receives no color.
 */
package co.caldeto.diary.activity;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import app.res.DimenIds;
import app.res.IdIds;
import strings.StringPool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

public class TextColorActivity extends BaseDiaryActivity {
	private ColorPanelView oldColorView;
	private ColorPanelView newColorView;
	View saveButton;
	View cancelButton;
	RelativeLayout colorPanel;
	RelativeLayout pickerContainer;
	RelativeLayout oldColorContainer;
	RelativeLayout newColorContainer;
	private ColorPickerView colorPicker;
	private int initialColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IdIds.activity_text_color);
		loadLayout();
		setupBackButton();
		// A missing extra falls back to -1, which as an ARGB int is opaque white.
		initialColor = getIntent().getIntExtra(StringPool.get(-20308536802067L), -1);
		colorPicker = new ColorPickerView(this);
		pickerContainer.addView(colorPicker);
		oldColorView = new ColorPanelView(this);
		// Both panels fill their containers, so the container sizes in the layout decide how large
		// the old and new swatches look.
		oldColorContainer.addView(oldColorView,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		newColorView = new ColorPanelView(this);

		newColorContainer.addView(newColorView,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		colorPanel.invalidate();

		// The listener is registered before setColor further down, so that the call with callback
		// true also paints the new panel with the starting color.
		colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {
				newColorView.setColor(color);
			}
		});
		colorPicker.setAlphaSliderVisible(false);
		oldColorView.setColor(initialColor);
		colorPicker.setColor(initialColor, true);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// TextSettingsActivity reads this result key for both its text color request and
				// its background color request.
				returnIntent.putExtra(StringPool.get(-25548396903187L), colorPicker.getColor());
				setResult(Activity.RESULT_OK, returnIntent);
				finishWithAd();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAd();
			}
		});
	}

	@Override
	void loadLayout() {
		saveButton = findViewById(DimenIds.save_button);
		cancelButton = findViewById(DimenIds.cancel_button);
		colorPanel = (RelativeLayout) findViewById(DimenIds.color_panel);
		pickerContainer = (RelativeLayout) findViewById(DimenIds.picker_container);
		oldColorContainer = (RelativeLayout) findViewById(DimenIds.old_color_container);
		newColorContainer = (RelativeLayout) findViewById(DimenIds.new_color_container);
		adContainer = (ViewGroup) findViewById(DimenIds.ad_container);
	}

	@Override
	public void onBackPressed() {
		finishWithAd();
	}

}
