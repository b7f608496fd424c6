/*
 * Built by ExportUriTask with the resolved export path and posted to the main handler, it turns
 * the finished export into a toast and picks the message by the task's requestCode.
 */
package co.caldeto.diary.activity;

import app.res.StringIds2;

import app.ads.AppUtils;

import strings.LocalizedStrings;

/**
 * Main-thread result of an export. After a folder choice, it confirms and closes MainActivity
 * only. For any other request, it shows the export path, with a fixed fallback when the path is
 * null.
 */
class ExportResultRunnable implements Runnable {

    final ExportUriTask task;

    final String message;


    ExportResultRunnable(ExportUriTask t, String m) {

        task = t;
        message = m;
    }


    @Override
    public void run() {

        if (task.requestCode == BaseDiaryActivity.REQUEST_EXPORT_SELECT_FOLDER) {

            AppUtils.showToast(
                    StringIds2.export_done);

            // closeScreen runs only when the starting screen is MainActivity; any other screen
            // stays open after a folder export.
            if (task.activity instanceof MainActivity) {

                task.activity.closeScreen();
            }
        }
        else {

            AppUtils.showToast(
                    task.activity.getString(StringIds2.exported_to, message != null ?
                            message : LocalizedStrings.get(-23186164890387L)));
        }
    }
}
