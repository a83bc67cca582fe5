/*
 * Three task states; entries caches the values for Kotlin's enum entries API.
 */
package app.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TaskState {
    QUEUED,
    COMPLETED,
    ERROR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
