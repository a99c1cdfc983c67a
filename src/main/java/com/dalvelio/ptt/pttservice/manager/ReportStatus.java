/*
 * The two outcomes of a report; REPORT_FAILURE is saved with isUpload 0 and REPORT_SUCCESS with 1.
 */
package com.dalvelio.ptt.pttservice.manager;

public enum ReportStatus
{
    REPORT_FAILURE,
    REPORT_SUCCESS;
}
