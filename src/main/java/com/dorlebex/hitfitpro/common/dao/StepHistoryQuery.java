/*
 * Thin wrapper that passes paging arguments to DatabaseManager.findDailyStepsHistory; queryAll
 * passes offset 0 and count -1 instead of a real page size.
 */
package com.dorlebex.hitfitpro.common.dao;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;

import java.util.List;

/**
 * Reads the step history of the current user and device (one DailySteps row a day), newest day
 * first.
 */
public class StepHistoryQuery {

    public List<DailySteps> queryPage(int offset, int count) {
        return DatabaseManager.getInstance().findDailyStepsHistory(offset, count);
    }

    public List<DailySteps> queryAll() {
        return DatabaseManager.getInstance().findDailyStepsHistory(0, -1);
    }
}
