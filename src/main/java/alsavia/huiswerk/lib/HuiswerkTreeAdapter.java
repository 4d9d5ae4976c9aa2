package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents the list items that make up the UI of the checked/unchecked list.
 * 
 * @see HuiswerkListActivity
 */
public class HuiswerkTreeAdapter extends SimpleCursorTreeAdapter {

	/**
	 * Supplies the database, labels, listeners and context menu registration used by every row.
	 */
	private HuiswerkListActivity owner;

	/**
	 * The group cursor passed to the constructor, exposed publicly.
	 */
	public DateCursor dateCursor;

	private Context context;

	/**
	 * groupDate is a yyyyMMdd number whose month starts at 0. For example, 20140315 is 15 April
	 * 2014. groupCount is shown in parentheses after the date.
	 */
	public int groupDate, groupCount;

	String chapter = "";
	String page = "";
	String detailText = "";
	String subjectName = "";
	String subjectDetail = "";

	/**
	 * Per-row state read by getChildView. Set these before a child is bound, because the child
	 * view takes nothing from its positions.
	 */
	Boolean checked, expanded, showPhotoButton;
	long rowId;
	int color;

	/**
	 * Set the properties and prepare for filling in the data.
	 * 
	 * @param mainActivity
	 *            Reference to the activity that owns this adapter.
	 * @param aCursor
	 *            Cursor pointing to the groups of items.
	 * @param aContext
	 *            Handle to the mainActivity context.
	 * @param aGroupResource
	 *            Decription of groups.
	 * @param aChildResource
	 *            Description of list items.
	 * @param aGroupFrom
	 *            Description of caption for groups.
	 * @param aGroupTo
	 *            Binding points for caption of groups.
	 * @param aChildFrom
	 *            Description of captions for list items.
	 * @param aChildTo
	 *            Binding points for the captions of list items.
	 */
	public HuiswerkTreeAdapter(HuiswerkListActivity mainActivity, DateCursor aCursor, Context aContext,
			int aGroupResource, int aChildResource, String[] aGroupFrom, int[] aGroupTo, String[] aChildFrom,
			int[] aChildTo) {
		// Starts unchecked, collapsed, without a photo button and with rowId 0. As a color int,
		// color -1 is opaque white.
		super(aContext, aCursor, aGroupResource, aGroupFrom, aGroupTo, aChildResource, aChildFrom, aChildTo);
		owner = mainActivity;
		checked = false;
		expanded = false;
		rowId = 0;
		showPhotoButton = false;
		color = -1;
		context = aContext;
		dateCursor = aCursor;
	}

	/**
	 * Loads one item into the per-row fields read by getChildView. The colour comes from the
	 * subject's info, and the photo button shows when the item has a photo record.
	 */
	final void setRow(long id, long done, String name, String chapter, String page, String note, long subjectId) {
		rowId = id;
		checked = done != 0;
		subjectName = name;
		this.chapter = chapter;
		this.page = page;
		detailText = note;
		TeacherCursor info = owner.database.getVakinfoNewById(subjectId);
		color = -1;
		if (info.getCount() > 0) {
			color = info.getKleur();
		}
		info.close();
		PhotoCursor photo = owner.database.getHuiswerkFoto(id);
		showPhotoButton = photo.getCount() > 0;
		photo.close();
	}

	/**
	 * Builds a row from the adapter's fields, not from groupPosition or childPosition, so rowId
	 * and the text fields must already hold this row's values.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Create representation
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_row, null);
		}

		// Handles
		RelativeLayout background = (RelativeLayout) convertView.findViewById(R.id.child_row);
		TextView subjectNameLabel = (TextView) convertView.findViewById(R.id.subject_name_label);
		TextView chapterTitle = (TextView) convertView.findViewById(R.id.subject_detail_text);
		TextView chapterTitleLabel = (TextView) convertView.findViewById(R.id.chapter_title_label);
		TextView chapterText = (TextView) convertView.findViewById(R.id.chapter_title_text);
		TextView pageLabel = (TextView) convertView.findViewById(R.id.page_label);
		TextView pageText = (TextView) convertView.findViewById(R.id.page_text);
		TextView detailText = (TextView) convertView.findViewById(R.id.detail_text);
		TextView dueDateLabel = (TextView) convertView.findViewById(R.id.subject_due_date_label);
		TextView dueDate = (TextView) convertView.findViewById(R.id.subject_due_date_text);
		ImageButton photoButton = (ImageButton) convertView.findViewById(R.id.photo_button);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.done_checkbox);

		// Format date and time
		String dateOutput = "";
		int hour, minute;
		// The due moment is stored as a yyyyMMddHHmm long. For example, 201403150930 gives year
		// 2014, month 3, day 15, hour 9, minute 30.
		DateTimeCursor reminderCursor = owner.database.getHuiswerkNotify(rowId);
		if (reminderCursor.getCount() > 0) {
			int year = (int) (reminderCursor.getDateTime() / 100000000L);
			int month = (int) ((reminderCursor.getDateTime() % 100000000L) / 1000000L);
			int day = (int) ((reminderCursor.getDateTime() % 1000000L) / 10000L);
			Calendar homeWorkDate = Calendar.getInstance();
			homeWorkDate.set(Calendar.YEAR, year);
			// The stored month goes straight into Calendar.MONTH, which starts at 0, so 3 means
			// April.
			homeWorkDate.set(Calendar.MONTH, month);
			homeWorkDate.set(Calendar.DAY_OF_MONTH, day);
			hour = (int) ((reminderCursor.getDateTime() % 10000L) / 100L);
			minute = (int) ((reminderCursor.getDateTime() % 100L));
			// The Date constructor takes the year minus 1900 and a month starting at 0.
			String dateText = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(homeWorkDate.get(Calendar.YEAR) - 1900,
					homeWorkDate.get(Calendar.MONTH), homeWorkDate.get(Calendar.DAY_OF_MONTH)));
			String timeText = HomeWorkUtil.formatTimeOfDay(hour, minute);
			dateOutput = dateText + " " + timeText;
		} else
			dateOutput = "";
		reminderCursor.close();

		// Apply colors
		if (background != null) {
			// A top-to-bottom gradient from the item color to a lighter shade of it.
			int[] colors = new int[] { color, HomeWorkUtil.lightenColor(color) };
			GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			background.setBackgroundDrawable(grad);

			// Open context menu on click
			background.setOnClickListener(owner.contextMenuListener);
		}

		// Add photo button
		if (photoButton != null) {
			photoButton.setFocusable(false); // allows click on list item
			if (showPhotoButton) {
				photoButton.setVisibility(View.VISIBLE);
				photoButton.setImageResource(R.drawable.camera_photo);
				photoButton.setOnClickListener(new PhotoOpenListener(owner, rowId));
			} else
				photoButton.setVisibility(View.GONE);
		}

		// Add the checkbox
		if (checkbox != null) {
			// A new listener bound to the current rowId is set on every bind, so a recycled view
			// never toggles the row it showed before.
			checkbox.setChecked(checked);
			checkbox.setOnClickListener(new DoneToggleListener(owner, rowId));
		}

		// Apply text values
		if (chapterTitleLabel != null) {
			chapterTitleLabel.setText(owner.chapterLabel);
			chapterTitleLabel.setTextColor(HomeWorkUtil.contrastingTextColor(color));
		}
		if (pageLabel != null) {
			pageLabel.setText(owner.pageLabel);
			pageLabel.setTextColor(HomeWorkUtil.contrastingTextColor(color));
		}
		if (subjectNameLabel != null) {
			subjectNameLabel.setText(subjectName);
			subjectNameLabel.setTextColor(HomeWorkUtil.contrastingTextColor(color));
		}

		// Set text colors
		if (chapterTitle != null) {
			chapterTitle.setText(subjectDetail);
			chapterTitle.setTextColor(HomeWorkUtil.contrastingTextColor(color));
		}

		// Set text colors
		if (chapterText != null) {
			chapterText.setText(chapter);
			chapterText.setTextColor(HomeWorkUtil.contrastingTextColor(color));
			// An empty chapter hides both the label and its text, and so does an empty
			// page below.
			if (chapter.length() == 0) {
				chapterTitleLabel.setVisibility(View.GONE);
				chapterText.setVisibility(View.GONE);
			} else {
				chapterTitleLabel.setVisibility(View.VISIBLE);
				chapterText.setVisibility(View.VISIBLE);
			}
		}

		// Set text colors
		if (pageText != null) {
			pageText.setText(page);
			pageText.setTextColor(HomeWorkUtil.contrastingTextColor(color));
			if (page.length() == 0) {
				pageLabel.setVisibility(View.GONE);
				pageText.setVisibility(View.GONE);
			} else {
				pageLabel.setVisibility(View.VISIBLE);
				pageText.setVisibility(View.VISIBLE);
			}
		}

		// Set text colors
		if (detailText != null) {
			detailText.setText(this.detailText);
			detailText.setTextColor(HomeWorkUtil.contrastingTextColor(color));
			if (this.detailText.length() == 0) {
				detailText.setVisibility(View.GONE);
			} else {
				detailText.setVisibility(View.VISIBLE);
			}
		}

		// Apply date and time values
		if (dueDate != null) {
			dueDateLabel.setText(owner.getString(R.string.due));
			dueDate.setText(dateOutput);
			dueDateLabel.setTextColor(HomeWorkUtil.contrastingTextColor(color));
			dueDate.setTextColor(HomeWorkUtil.contrastingTextColor(color));
			if (dateOutput.length() == 0) {
				dueDateLabel.setVisibility(View.GONE);
				dueDate.setVisibility(View.GONE);
			} else {
				dueDateLabel.setVisibility(View.VISIBLE);
				dueDate.setVisibility(View.VISIBLE);
			}
		}

		// If item is checked we disable description, details etc.
		if (checked) {
			pageLabel.setVisibility(View.GONE);
			pageText.setVisibility(View.GONE);
			chapterTitleLabel.setVisibility(View.GONE);
			chapterText.setVisibility(View.GONE);
			detailText.setVisibility(View.GONE);
			// Replaces the gradient set earlier; checked rows are always dark gray.
			background.setBackgroundColor(Color.DKGRAY);
			photoButton.setVisibility(View.GONE);
			// A checked row keeps its due date only while it is expanded.
			if (!expanded) {
				dueDateLabel.setVisibility(View.GONE);
				dueDate.setVisibility(View.GONE);
			}
		}

		// Be compatible with context menu
		convertView.setTag((int) rowId);
		owner.registerForContextMenu(convertView);

		return (convertView);

	}

	/**
	 * No children cursor is supplied. Rows come from getChildView and the adapter fields instead.
	 */
	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		return null;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Create representation
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_row, null);
		}

		// Handles
		TextView date = (TextView) convertView.findViewById(R.id.date_text);
		TextView count = (TextView) convertView.findViewById(R.id.count_text);
		ImageView expandImage = (ImageView) convertView.findViewById(R.id.expand_image);

		// Set arrow
		if (expandImage != null)
			if (isExpanded)
				expandImage.setImageResource(R.drawable.arrow_down);
			else
				expandImage.setImageResource(R.drawable.arrow_right);

		// Show group
		String dateText;
		// Splits yyyyMMdd, so 20140315 gives 2014, 3 and 15. The month is passed to Date
		// unchanged, which makes 3 April.
		Integer year = groupDate / 10000;
		Integer month = (groupDate % 10000) / 100;
		Integer day = groupDate % 100;
		dateText = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(year - 1900, month, day));
		date.setText(dateText);
		count.setText("(" + groupCount + ")");
		// A count of zero is shown in black, any other count in red.
		if (groupCount == 0)
			count.setTextColor(Color.BLACK);
		else
			count.setTextColor(Color.RED);
		return (convertView);

	}
}
