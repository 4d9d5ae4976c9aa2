/*
 * Supplies HuiswerkTreeAdapter with a two-level tree. Each group row comes from the DateCursor it
 * was given. The children of a group are queried from the host activity's database for that date,
 * using the activity's showCompleted flag. Before each group or child view is passed to the
 * superclass, the adapter stores that row's data in inherited fields.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Test tree of HuisWerkList2: one group per date, the tests (toets 1) of that date as its
 * children.
 */
public class TestExpandableAdapter extends HuiswerkTreeAdapter {

	/**
	 * Kept as the subclass type so the adapter can reach the activity's database and its
	 * showCompleted flag.
	 */
	private HuiswerkListActivity host;

	public TestExpandableAdapter(HuiswerkListActivity mainActivity, DateCursor aCursor, Context aContext,
			int aGroupResource, int aChildResource, String[] aGroupFrom, int[] aGroupTo, String[] aChildFrom,
			int[] aChildTo) {
		super(mainActivity, aCursor, aContext, aGroupResource, aChildResource, aGroupFrom, aGroupTo, aChildFrom,
				aChildTo);
		host = mainActivity;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// A new cursor is queried whenever the children of a group are requested, so showCompleted
		// is read at that moment and not when the adapter was built.
		return host.database.getTestsForDate(((DateCursor) groupCursor).getDate(), host.showCompleted);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// groupCount comes from countOpenTests for the group's date, not from the number of
		// children shown. The two can differ when completed tests are shown.
		groupDate = ((DateCursor) getGroup(groupPosition)).getDate();
		groupCount = host.database.countOpenTests(groupDate);
		expanded = isExpanded;
		return super.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Each child is cast to HomeworkItemCursor, so getTestsForDate must return that cursor
		// type, or this cast throws ClassCastException.
		HomeworkItemCursor item = (HomeworkItemCursor) getChild(groupPosition, childPosition);
		setRow(item.getId(), item.getDone(), item.getName(), item.getChapter(), item.getPage(),
				item.getDescription(), item.getSubjectId());
		return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}
}
