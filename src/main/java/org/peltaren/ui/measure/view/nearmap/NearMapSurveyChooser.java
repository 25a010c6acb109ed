/*
 * Lets the user pick one capture record from a horizontal, snapping list of month labels and
 * reports the pick through SurveyChosenCallback. The chosen index lives in chosenPosition and
 * changes only through setChosenItem. That method is reached from the scroll listener once
 * scrolling stops, from the latest and oldest buttons, from tapping an item, and from
 * setChosenSurvey or a search in setAvailability. While the list is scrolling, only the date label
 * follows the item under the snap point; the callback waits until the list settles. The adapter
 * also keeps per-survey availability flags that tint each label, and each item is sized to a third
 * of the list width after the first layout.
 */
package org.peltaren.ui.measure.view.nearmap;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import java.util.function.Function;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.ui.common.view.ImageTextButtonView;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.util.view.BaseItemAdapter;

public class NearMapSurveyChooser extends ConstraintLayout {
	/**
	 * View tags used to find the two jump buttons in the inflated layout; if either one is absent,
	 * neither button is wired up.
	 */
	private static final String LATEST_TAG = "clearoof_latest";
	private static final String OLDEST_TAG = "clearoof_oldest";
	/**
	 * Number of items that share the list width; a 900 px list gives each item 300 px.
	 */
	private static final int VISIBLE_ITEM_COUNT = 3;

	private SurveyAdapter adapter;
	private Function<Calendar, CharSequence> dateFormatter = surveyDate -> formatDate(surveyDate);
	private ImageTextButtonView oldestButton;
	private ImageTextButtonView latestButton;
	/**
	 * Width that bind gives every item view; it stays 0 until a layout sees a measured list, then
	 * it is fixed.
	 */
	private int itemWidth;
	/**
	 * Index of the current choice, or NO_POSITION. setChosenItem skips any position equal to it,
	 * so resetting it to NO_POSITION makes the next pick fire even for the same index.
	 */
	private int chosenPosition = RecyclerView.NO_POSITION;
	private LinearSnapHelper snapHelper = new LinearSnapHelper();
	private RecyclerView surveyList;
	private ProgressBar progressBar;
	private TextView dateText;
	private NearMapSurveyChooser.SurveyChosenCallback chosenCallback;

	/**
	 * Returns the adapter position of the child the snap helper would settle on, or NO_POSITION
	 * when it finds none, as with an empty list.
	 */
	private static int findSnappedPosition(RecyclerView.LayoutManager layoutManager, LinearSnapHelper snapHelper) {
		View snapView = snapHelper.findSnapView(layoutManager);
		return snapView != null ? layoutManager.getPosition(snapView) : RecyclerView.NO_POSITION;
	}

	public NearMapSurveyChooser(Context context) {
		this(context, null);
	}

	public NearMapSurveyChooser(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NearMapSurveyChooser(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * The layout must be inflated before bindViews can find its children, and bindViews must run
	 * before setupRecycler uses surveyList.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_near_map_survey_chooser, this, true);
		bindViews();
		setupRecycler();
	}

	/**
	 * The layout manager is set before the scroll listener is built, because ScrollListener reads
	 * it from surveyList in its constructor.
	 */
	private void setupRecycler() {
		adapter = new SurveyAdapter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		surveyList.setLayoutManager(layoutManager);
		surveyList.setAdapter(adapter);
		surveyList.addOnScrollListener(new ScrollListener(this));
		snapHelper.attachToRecyclerView(surveyList);
	}

	private void bindViews() {
		surveyList = findViewById(AppResources.Id.survey_list);
		dateText = findViewById(AppResources.Id.survey_date);
		progressBar = findViewById(AppResources.Id.survey_progress);
		latestButton = findViewWithTag(LATEST_TAG);
		oldestButton = findViewWithTag(OLDEST_TAG);
		// Both buttons start disabled and are enabled by showContent.
		if (latestButton != null && oldestButton != null) {
			latestButton.setEnabled(false);
			oldestButton.setEnabled(false);
			latestButton.setOnClickListener(this::onButtonClick);
			oldestButton.setOnClickListener(this::onButtonClick);
		}
	}

	/**
	 * Gives a two-digit month and a two-digit year joined by a slash; the fixed English locale
	 * keeps the output from depending on the device locale.
	 */
	private static CharSequence formatDate(Calendar surveyDate) {
		return String.format(Locale.ENGLISH, "%1$tm/%1$ty", surveyDate);
	}

	private void scrollToStart() {
		if (surveyList == null || adapter.getItemCount() <= 0) {
			return;
		}
		surveyList.scrollToPosition(0);
	}

	/**
	 * Pads both ends of the list by half the width the date label leaves uncovered, so the first
	 * and last items can reach the centre where the snap helper settles. A 900 px list with a 300
	 * px label gets 300 px on each side.
	 */
	private void updatePadding() {
		float item = surveyList.getMeasuredWidth();
		float textWidth = dateText.getMeasuredWidth();
		int offset = (int) ((item - textWidth) / 2f);
		surveyList.setPadding(offset, 0, offset, 0);
	}

	/**
	 * Updates the label and notifies the callback only when the position differs and the adapter
	 * returns an item for it; the position is stored even when no item is found.
	 */
	private void setChosenItem(int position) {
		if (position == chosenPosition) {
			return;
		}
		chosenPosition = position;
		CaptureRecord item = adapter.getItem(position);
		if (item != null && dateFormatter != null) {
			dateText.setText(dateFormatter.apply(item.getCaptureDate()));
		}
		if (item != null && chosenCallback != null) {
			chosenCallback.onSurveyChosen(item);
		}
	}

	/**
	 * Resetting chosenPosition means that choosing the same index again afterwards still updates
	 * the label and fires the callback.
	 */
	public void clearAvailability() {
		if (adapter.availability == null) {
			return;
		}
		adapter.availability.clear();
		chosenPosition = RecyclerView.NO_POSITION;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Undoes showLoading; the label is refilled from the stored choice because showLoading blanked
	 * it.
	 */
	public void showContent() {
		if (latestButton != null && oldestButton != null) {
			latestButton.setEnabled(true);
			oldestButton.setEnabled(true);
		}
		surveyList.setVisibility(VISIBLE);
		CaptureRecord item = adapter.getItem(chosenPosition);
		progressBar.setVisibility(GONE);
		if (item != null && dateFormatter != null) {
			CharSequence dateString = dateFormatter.apply(item.getCaptureDate());
			dateText.setText(dateString);
		}
	}

	void onButtonClick(View view) {
		// The latest button maps to index 0 and any other view to the last index; with an empty
		// list that is -1, and the range check below skips the scroll.
		int newPosition = view == latestButton ? 0 : adapter.getItemCount() - 1;
		setChosenItem(newPosition);
		if (newPosition >= 0 && newPosition < adapter.getItemCount()) {
			surveyList.scrollToPosition(newPosition);
		}
	}

	/**
	 * Rebuilds the availability flags from the map; a search also chooses the first survey.
	 */
	public void setAvailability(HashMap<String, List<MapTile>> availabilityMap, boolean isSearch) {
		adapter.updateAvailability(availabilityMap);
		if (isSearch) {
			// Cleared first so that setChosenItem(0) is not skipped when index 0 was already
			// chosen.
			chosenPosition = RecyclerView.NO_POSITION;
			setChosenItem(0);
			// Posted so the scroll runs after the adapter has handled the new data.
			surveyList.post(() -> scrollToStart());
		}
	}

	public void showLoading() {
		if (latestButton != null && oldestButton != null) {
			latestButton.setEnabled(false);
			oldestButton.setEnabled(false);
		}
		surveyList.setVisibility(INVISIBLE);
		dateText.setText(null);
		progressBar.setVisibility(VISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// each item takes an equal share of the list width
		if (itemWidth == 0) {
			// Computed only once; while the list is still unmeasured the result is 0, and the next
			// layout tries again.
			itemWidth = surveyList.getMeasuredWidth() / VISIBLE_ITEM_COUNT;
			if (itemWidth > 0) {
				// The rebind is posted instead of run inside layout; bind then gives every visible
				// item the new width.
				surveyList.post(() -> adapter.notifyDataSetChanged());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after every measure so the padding keeps up with changes in the list or label
		// width.
		updatePadding();
	}

	public void setChosenSurvey(CaptureRecord survey) {
		int currentPosition = chosenPosition;
		// The survey is matched by id; a null survey, one with no id, or one not in the list gives
		// NO_POSITION.
		int newPosition = adapter.findPosition(survey);
		if (newPosition == currentPosition) {
			return;
		}
		setChosenItem(newPosition);
		if (newPosition >= 0 && newPosition < adapter.getItemCount()) {
			surveyList.scrollToPosition(newPosition);
		}
	}

	public void setDateFormatter(Function<Calendar, CharSequence> dateFormatter) {
		this.dateFormatter = dateFormatter;
	}

	/**
	 * Along with the children, list layout is suppressed while disabled, which also drops scroll
	 * requests. Items are rebound so their labels take the new enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int a = 0; a < getChildCount(); a++) {
			getChildAt(a).setEnabled(enabled);
		}
		surveyList.suppressLayout(!enabled);
		adapter.notifyDataSetChanged();
	}

	public void setNearMapSurveyChosenCallback(NearMapSurveyChooser.SurveyChosenCallback callback) {
		chosenCallback = callback;
	}

	public void setSurveys(List<CaptureRecord> items) {
		adapter.setItems(items);
	}

	/**
	 * Tracks the snapped item. During a scroll only the date label changes, and the choice is
	 * committed when the scroll state goes idle.
	 */
	private static class ScrollListener extends RecyclerView.OnScrollListener {
		private NearMapSurveyChooser chooser;
		private LinearLayoutManager layoutManager;
		private LinearSnapHelper snapHelper;

		ScrollListener(NearMapSurveyChooser chooser) {
			this.chooser = chooser;
			layoutManager = (LinearLayoutManager) chooser.surveyList.getLayoutManager();
			snapHelper = chooser.snapHelper;
		}

		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState != RecyclerView.SCROLL_STATE_IDLE) {
				return;
			}
			int snappedPosition = findSnappedPosition(layoutManager, snapHelper);
			chooser.setChosenItem(snappedPosition);
		}

		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int snappedPosition = findSnappedPosition(layoutManager, snapHelper);
			CaptureRecord item = chooser.adapter.getItem(snappedPosition);
			Function<Calendar, CharSequence> formatter = chooser.dateFormatter;
			// Skipped while the progress bar shows, so the label that showLoading blanked stays
			// empty until showContent.
			if (item == null || formatter == null || chooser.progressBar.getVisibility() == VISIBLE) {
				return;
			}
			CharSequence formatted = formatter.apply(item.getCaptureDate());
			chooser.dateText.setText(formatted);
		}
	}

	public static class SurveyAdapter extends BaseItemAdapter<CaptureRecord, SurveyAdapter.SurveyViewHolder> {
		/**
		 * Keyed by survey id. The first flag records whether any tile in that survey's list is
		 * purchased, and the second whether any tile is available.
		 */
		private HashMap<String, Pair<Boolean, Boolean>> availability;
		private NearMapSurveyChooser chooser;

		SurveyAdapter(NearMapSurveyChooser chooser) {
			availability = new HashMap<>();
			this.chooser = chooser;
		}

		@Override
		public SurveyViewHolder createViewHolder(@NonNull View layout) {
			return new SurveyViewHolder(layout, this);
		}

		/**
		 * Each key's flags are ORed over its tiles, and the loop stops once both are true. For
		 * example, tiles (purchased no, available yes) and (purchased yes, available no) give
		 * (true, true). A null or empty list gives (false, false).
		 */
		void updateAvailability(HashMap<String, List<MapTile>> map) {
			availability.clear();
			if (map != null) {
				for (String key : map.keySet()) {
					List<MapTile> subTiles = map.get(key);
					boolean hasFirst = false;
					boolean hasSecond = false;
					if (subTiles != null) {
						for (MapTile tile : subTiles) {
							if (!hasFirst) {
								hasFirst = tile.isPurchased();
							}
							if (!hasSecond) {
								hasSecond = tile.isAvailable();
							}
							if (hasFirst && hasSecond) {
								break;
							}
						}
					}
					availability.put(key, Pair.create(hasFirst, hasSecond));
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getLayoutId() {
			return AppResources.Layout.item_survey_month;
		}

		/**
		 * Linear search by id; if ids repeat, the first match wins.
		 */
		int findPosition(CaptureRecord survey) {
			if (survey == null || TextUtils.isEmpty(survey.getId())) {
				return RecyclerView.NO_POSITION;
			}
			for (int a = 0; a < items.size(); a++) {
				CaptureRecord item = items.get(a);
				if (item != null && survey.getId().equals(item.getId())) {
					return a;
				}
			}
			return RecyclerView.NO_POSITION;
		}

		@Override
		public void onBindViewHolder(@NonNull SurveyViewHolder holder, int position) {
			holder.bind(getItem(position));
		}

		static class SurveyViewHolder extends RecyclerView.ViewHolder {
			private SurveyAdapter adapter;
			TextView dateText;

			SurveyViewHolder(@NonNull View itemView, SurveyAdapter adapter) {
				super(itemView);
				this.adapter = adapter;
				dateText = itemView.findViewById(AppResources.Id.survey_month);
				dateText.setOnClickListener(this::onItemClick);
			}

			private void onItemClick(View view) {
				select();
			}

			/**
			 * Activated marks a purchased tile and selected marks an available one; a survey with
			 * no entry gets neither. The width is reapplied on every bind, so the rebind after the
			 * first layout also resizes recycled views.
			 */
			private void bind(CaptureRecord survey) {
				Pair<Boolean, Boolean> pair = adapter.availability.get(survey.getId());
				dateText.setActivated(pair != null && pair.first);
				dateText.setEnabled(adapter.chooser.isEnabled());
				dateText.setSelected(pair != null && pair.second);
				if (adapter.chooser.dateFormatter != null) {
					dateText.setText(adapter.chooser.dateFormatter.apply(survey.getCaptureDate()));
				}
				itemView.getLayoutParams().width = adapter.chooser.itemWidth;
			}

			void select() {
				// Taps are ignored while the chooser is disabled.
				if (!adapter.chooser.isEnabled()) {
					return;
				}
				int position = getAdapterPosition();
				adapter.chooser.setChosenItem(position);
				adapter.chooser.surveyList.scrollToPosition(position);
			}
		}
	}

	public interface SurveyChosenCallback {
		void onSurveyChosen(CaptureRecord capture);
	}
}
