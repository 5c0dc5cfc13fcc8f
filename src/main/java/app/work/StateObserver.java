/*
 * Turns each value a constraint tracker reports into a ConstraintsState and pushes it into a
 * producer channel. ConstraintsNotMet carries the controller's reason, and ConstraintsMet is used
 * otherwise.
 */
package app.work;

import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.constraints.controllers.ConstraintController;

import kotlinx.coroutines.channels.ProducerScope;

public final class StateObserver {

    public final ConstraintController checker;
    public final ProducerScope target;

    public StateObserver(ConstraintController checker, ProducerScope target) {
        this.checker = checker;
        this.target = target;
    }

    public final void onChanged(Object obj) {
        ConstraintController selectionHandler = this.checker;
        // offer does not suspend, and its result is ignored.
        target.getChannel().offer(selectionHandler.isConstrained(obj) ? new ConstraintsState.ConstraintsNotMet(selectionHandler.getReason()) : ConstraintsState.ConstraintsMet.INSTANCE);
    }
}
