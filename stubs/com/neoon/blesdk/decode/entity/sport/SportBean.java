// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one day of steps, calories and distance: the totals and one value per 30-minute slot.
package com.neoon.blesdk.decode.entity.sport;

import java.util.List;

public class SportBean {

    public static class StepBean {
        private final int value;

        public StepBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class CalorieBean {
        private final int value;

        public CalorieBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class DistanceBean {
        private final int value;

        public DistanceBean(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String date;
    private final int stepTotal;
    private final int calorieTotal;
    private final int distanceTotal;
    private final List<StepBean> steps;
    private final List<CalorieBean> calories;
    private final List<DistanceBean> distances;

    /** date "yyyy-MM-dd"; the three lists hold one value per 30-minute slot from midnight. */
    public SportBean(String date, int stepTotal, int calorieTotal, int distanceTotal,
                     List<StepBean> steps, List<CalorieBean> calories, List<DistanceBean> distances) {
        this.date = date;
        this.stepTotal = stepTotal;
        this.calorieTotal = calorieTotal;
        this.distanceTotal = distanceTotal;
        this.steps = steps;
        this.calories = calories;
        this.distances = distances;
    }

    public String getDate() {
        return date;
    }

    public int getStepTotal() {
        return stepTotal;
    }

    public int getCalorieTotal() {
        return calorieTotal;
    }

    public int getDistanceTotal() {
        return distanceTotal;
    }

    public List<StepBean> getSteps() {
        return steps;
    }

    public List<CalorieBean> getCalories() {
        return calories;
    }

    public List<DistanceBean> getDistances() {
        return distances;
    }
}
