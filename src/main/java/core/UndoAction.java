/*
 * Holds two public Runnables and never runs them itself; either field may be replaced.
 */
package core;

/**
 * One step of the editor's undo history: what undoes the edit and what does it again.
 */
public class UndoAction {

    public Runnable undo;
    public Runnable redo;

    public UndoAction(Runnable undo, Runnable redo) {
        this.undo = undo;
        this.redo = redo;
    }
}
