package app.work;

import androidx.work.impl.model.WorkSpec;

import flow.Flow;

import query.WorkQuery;

public interface WorkSpecFilter {

    boolean isEligible(WorkSpec workSpec);

    boolean isRunnable(WorkSpec workSpec);

    Flow observe(WorkQuery workQuery);
}
