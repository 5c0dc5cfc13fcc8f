/*
 * Declares two WorkSpec checks and a Flow-based observation for given Constraints.
 */
package app.work;

import androidx.work.impl.model.WorkSpec;

import kotlinx.coroutines.flow.Flow;

import androidx.work.Constraints;

public interface WorkSpecFilter {

    boolean isEligible(WorkSpec workSpec);

    boolean isRunnable(WorkSpec workSpec);

    Flow observe(Constraints workQuery);
}
