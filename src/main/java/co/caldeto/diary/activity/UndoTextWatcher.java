/*
 * Records each editor change as an UndoAction on the activity's undo stack. beforeTextChanged
 * stores a removal as the pending action. onTextChanged then merges an insertion into it, drops it
 * when the same text was put back, or adds a new insertion action. afterTextChanged resets the
 * pending state and queues work that clears the redo stack, marks the entry modified and trims the
 * undo stack to 27 actions. All three return early while suppressListeners is set, so replaying
 * undo or redo is not recorded again.
 */
package co.caldeto.diary.activity;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

import core.UndoAction;

import strings.LocalizedStrings;

class UndoTextWatcher implements TextWatcher {

    final DiaryActivity activity;
    /**
     * Text removed by the change in progress; it is compared with the inserted text to detect a
     * replacement that changes nothing.
     */
    Spanned removedText;
    /**
     * The action for the change in progress; TextWatcher calls before, on and after in that order
     * for each change, so it lives for one change only.
     */
    UndoAction pendingEdit;

    UndoTextWatcher(DiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.suppressListeners.get()) {
            return;
        }

        // Reset here so that the next change's onTextChanged cannot merge into this change's
        // action.
        pendingEdit = null;
        removedText = null;

        // This bookkeeping is queued and run through schedulePendingActions rather than inside the
        // text callback.
        activity.pendingActions.add(new Runnable() {
            @Override
            public void run() {
                // A new edit makes the redo history invalid.
                if (!activity.redoStack.isEmpty()) {
                    activity.redoStack.clear();
                    activity.updateUndoButtons();
                }

                if (!activity.modified) {
                    activity.modified = true;
                    // The first edit after a clean state marks the entry modified and turns
                    // autoSave off.
                    activity.autoSave = false;
                }

                // Removes the oldest actions from the front. For example, 30 actions give cutTo 3,
                // and three removals at index 0 leave the newest 27.
                if (activity.undoStack.size() > 27) {
                    int cutTo = activity.undoStack.size() - 27;

                    for (int index = 0; index < cutTo; index++) {
                        activity.undoStack.remove(0);
                    }
                }
            }
        });

        activity.schedulePendingActions();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        try {
            // count > 0 means characters are about to be removed or replaced; a pure insertion has
            // count 0 and is recorded only in onTextChanged.
            if (count > 0 && !activity.suppressListeners.get()) {
                final int len = count;
                final int selAt = start;
                // The removed span must be copied now, because it is gone from the text after the
                // change.
                final Spanned removed = (Spanned) ((Spanned) s).subSequence(start, start + count);

                Runnable undo = new Runnable() {
                    @Override
                    public void run() {
                        // Undo reinserts the removed text at its old position and puts the cursor
                        // after it; redo deletes the same range again.
                        activity.editor.getText().insert(selAt, removed);
                        activity.editor.setSelection(selAt + len);
                    }
                };
                Runnable redo = new Runnable() {
                    @Override
                    public void run() {
                        Editable editable = activity.editor.getText();
                        editable.delete(selAt, selAt + len);
                        activity.editor.setSelection(selAt);
                    }
                };

                // beginUndoGroup runs only when the stack is empty, before the first action of a
                // group is added.
                if (activity.undoStack.isEmpty()) {
                    activity.beginUndoGroup();
                }

                pendingEdit = new UndoAction(undo, redo);
                removedText = removed;

                activity.undoStack.add(pendingEdit);
            }
        } catch (Throwable e) {
            BaseDiaryActivity.log.error(LocalizedStrings.get(-7011318053651L), e);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // count > 0 means characters were inserted.
            if (count > 0 && !activity.suppressListeners.get()) {
                final int selAt = start;
                final int len = count;

                final Spanned inserted = (Spanned) ((Spanned) s).subSequence(start, start + len);

                // Capturing the removal's undo and redo makes a replacement one composite action.
                // For example, replacing "cat" at 4 with "dog": undo deletes 4..7 and then
                // reinserts "cat" at 4, while redo deletes "cat" and then inserts "dog".
                final Runnable prevUndo = pendingEdit != null ? pendingEdit.undo : null;
                final Runnable prevRedo = pendingEdit != null ? pendingEdit.redo : null;

                Runnable undo = new Runnable() {
                    @Override
                    public void run() {
                        Editable editable = activity.editor.getText();
                        editable.delete(selAt, selAt + len);
                        activity.editor.setSelection(selAt);

                        if (prevUndo != null) {
                            prevUndo.run();
                        }
                    }
                };

                Runnable redo = new Runnable() {
                    @Override
                    public void run() {
                        if (prevRedo != null) {
                            prevRedo.run();
                        }
                        activity.editor.getText().insert(selAt, inserted);
                        activity.editor.setSelection(selAt + len);
                    }
                };

                if (activity.undoStack.isEmpty()) {
                    activity.beginUndoGroup();
                }

                // merge with the deletion recorded in beforeTextChanged; an unchanged replacement drops it
                if (pendingEdit != null) {
                    // For example, a change that replaces "word" with "word" records nothing,
                    // because the pending removal is taken off the stack again.
                    if (inserted.toString().equals(removedText.toString())) {
                        activity.undoStack.remove(pendingEdit);
                    } else {
                        pendingEdit.undo = undo;
                        pendingEdit.redo = redo;
                    }
                } else {
                    // A pure insertion becomes its own action; its prevUndo and prevRedo are null.
                    pendingEdit = new UndoAction(undo, redo);
                    activity.undoStack.add(pendingEdit);
                }
            }
        } catch (Throwable e) {
            BaseDiaryActivity.log.error(LocalizedStrings.get(-7015613020947L), e);
        }
    }
}
