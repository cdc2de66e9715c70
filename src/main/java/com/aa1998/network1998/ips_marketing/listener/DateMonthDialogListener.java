package com.aa1998.network1998.ips_marketing.listener;

public interface DateMonthDialogListener {
        /**
         * The picked month (1-12), its first and last day, the year, and a label of the month.
         */
        public void onDateMonth(int month,int startDate,int endDate,int year,String monthLabel);
        }
