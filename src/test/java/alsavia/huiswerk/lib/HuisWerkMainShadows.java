/*
 * Shadow classes picked by @Config, never referenced directly. An @Implements class with an empty
 * body adds no methods of its own, so calls on the shadowed type reach the framework's code;
 * ParentActivity and NoSandbox each override the one method they need.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets HuisWerkMain host its tabs for real under Robolectric: Android's own TabHost, TabActivity
 * and LocalActivityManager start each tab's activity inside HuisWerkMain, and getParent() gives
 * that activity its host. Use with @Config(shadows = {...}) listing the classes below.
 */
public class HuisWerkMainShadows {
	// Robolectric's own TabHost, TabSpec, TabActivity and ActivityGroup shadows only record the
	// tabs; these empty ones let the real code run.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * TabSpec is neither a view nor an activity, so its shadow needs no superclass.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	// A tab's activity is started with its host as parent
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		/**
		 * Injected by Robolectric with the activity this shadow belongs to.
		 */
		@RealObject
		private Activity activity;

		@Implementation
		protected Activity getParent() {
			// Reads the framework's private mParent field, which LocalActivityManager fills when
			// it starts a tab's activity inside HuisWerkMain; it stays null for an activity
			// started on its own.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	// Asks a package manager call that Robolectric doesn't serve; no activity here is a sandbox one
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is answered false, so no start is treated as a sandbox activity.
			return false;
		}
	}
}
