/*
 * Three message kinds; the contest header picks its display color by kind.
 */
package com.almera.contest.message;

public enum MessageType {
    STATEMENT,
    QUERY,
    WARNING
}
