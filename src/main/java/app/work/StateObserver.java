package app.work;

import channels.StateListener;
import channels.StateTracker;

public final class StateObserver {

    public final SelectionHandler checker;
    public final StateListener target;

    public StateObserver(SelectionHandler checker, StateListener target) {
        this.checker = checker;
        this.target = target;
    }

    public final void onChanged(Object obj) {
        SelectionHandler selectionHandler = this.checker;
        ((StateTracker) target).setState(selectionHandler.matches(obj) ? new constraints.ConstraintsUnmet(selectionHandler.getConstraints()) : constraints.ConstraintsMet.INSTANCE);
    }
}
