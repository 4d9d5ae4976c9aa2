package alsavia.huiswerk.lib;

import android.view.View;

final class DeleteHuiswerkListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        activity.dbAdapter.deleteHomework(EditHuiswerk.homeworkId);
        // The static id is reset to 0 so the deleted record is no longer referenced. Widgets are
        // refreshed before the screen closes.
        EditHuiswerk.homeworkId = 0;
        HuisWerkMain.refreshWidgets(EditHuiswerk.appContext);
        this.activity.finish();
    }

    private EditHuiswerk activity;

    DeleteHuiswerkListener(EditHuiswerk parent) {
        activity = parent;
    }

}
