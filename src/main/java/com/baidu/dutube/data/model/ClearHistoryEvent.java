package com.baidu.dutube.data.model;

/**
 * Asks for the search history to be cleared.
 */
public class ClearHistoryEvent {
}
