package app.core;

import enums.EntryList;
import enums.EntryLists;

public enum TaskState {
    QUEUED,
    COMPLETED,
    ERROR;

    /**
     * Holds values() in declaration order: QUEUED, COMPLETED, ERROR.
     */
    private static final EntryList entries = EntryLists.of(values());
}
