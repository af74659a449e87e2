/*
 * Maps one chat message: the raw and sanitized text, the pinned flag and the sender's name.
 * ApiResponseMessages uses this type for every message, pinned or not.
 */
package com.calteto.syrifen_kernel.model.apiResponseMessage;

/**
 * A chat message; the station's DJ pins one of them.
 */
public class ApiResponseLastPinMessage {

    private String text;
    private String sanitizedText;
    private boolean pinned;
    private User user;

    public String getText() {
        return text;
    }

    public String getSanitizedText() {
        return sanitizedText;
    }

    public boolean isPinned() {
        return pinned;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }
}
