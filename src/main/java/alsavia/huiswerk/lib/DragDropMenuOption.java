/*
 * A menu entry view that swaps places with another entry by drag and drop and keeps the new order
 * in shared preferences. onDrop on the target saves the target's icon, text, id and position in
 * its drag fields, then takes over the dragged entry's values. onViewStateChanged on the dragged
 * entry then reads those saved fields to complete the swap, and stores both positions under each
 * entry's key. The background switches between normal, hover and drop drawables as a drag passes
 * over.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DragDropMenuOption extends LinearLayout implements ViewStateListener, DropTarget
{
   /**
    * Set through setViews. onDrop and onViewStateChanged dereference icon and label, so setViews
    * must be called first.
    */
   private ImageView icon = null;
   private TextView label = null;
   /**
    * dragIcon, text, previousId and previousPosition hold what this entry showed before its last
    * onDrop, so the dragged entry can take them over.
    */
   private Drawable dragIcon = null;
   private Drawable normalBackground = getBackground();
   private Resources resources = getResources();
   private Drawable dropBackground = resources.getDrawable(R.drawable.toolbar_dropbackground);
   private Drawable hoverBackground = resources.getDrawable(R.drawable.toolbar_hoverbackground);
   private String text = "";
   private int position = 0;
   private int previousPosition = 0;
   private int previousId = 0;
   /**
    * Preference key under which this entry's position is stored; it stays empty until setKey is
    * called.
    */
   private String key = "";

   public DragDropMenuOption(Context context) {
      super(context);
   }

   public DragDropMenuOption(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public final int getPosition()
   {
	 return this.position;
   }

   public final void setPosition(int position)
   {
      this.position = position;
   }

   public final void onViewStateChanged(View view, boolean dropped)
   {
      // Reads the other entry's saved pre-drop state, so this only works after that entry's onDrop
      // has run. A false flag leaves this entry unchanged.
      if (dropped) {
         DragDropMenuOption option = (DragDropMenuOption)view;
         this.icon.setImageDrawable(option.dragIcon);
         this.label.setText(option.text);
         this.setId(option.previousId);
         this.position = option.previousPosition;
         
         SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HuisWerkMain.appContext);
         SharedPreferences.Editor spe = sp.edit();
         
         // Both keys are written in one commit, so the two swapped positions are stored together.
         spe.putInt(this.key, this.position);
         spe.putInt(option.key, option.position);
         spe.commit();
      }
   }

   public final void setViews(ImageView icon, TextView label)
   {
      this.icon = icon;
      this.label = label;
   }

   public final void setKey(String key)
   {
      this.key = key;
   }

   public final void onDrop(ViewStateListener source)
   {
      this.setBackgroundDrawable(this.normalBackground);
      // This entry's content is saved here before the source's content overwrites it below.
      this.dragIcon = this.icon.getDrawable();
      this.text = this.label.getText().toString();
      this.previousId = this.getId();
      this.previousPosition = this.position;
      DragDropMenuOption option = (DragDropMenuOption)source;
      this.icon.setImageDrawable(option.icon.getDrawable());
      this.label.setText(option.label.getText());
      this.position = option.position;
      this.setId(option.getId());
   }

   public final void onDragEnter()
   {
      this.setBackgroundDrawable(this.dropBackground);
   }

   public final void onDragExit()
   {
      this.setBackgroundDrawable(this.normalBackground);
   }

   public final void showAccept()
   {
      this.setBackgroundDrawable(this.hoverBackground);
   }

   public final void clearHighlight()
   {
      this.setBackgroundDrawable(this.normalBackground);
   }
   
   @Override
	public boolean performClick() {
		// Calls the super implementation, which generates an AccessibilityEvent
		// and calls the onClick() listener on the view, if any
		return super.performClick();
	}

	@Override
	public boolean performLongClick() {
		// Calls the super implementation, which generates an AccessibilityEvent
		// and calls the onLongClick() listener on the view, if any
		return super.performLongClick();
	}
   
}
