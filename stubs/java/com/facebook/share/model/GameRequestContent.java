// Stand-in for the Facebook SDK's GameRequestContent: a game request's title, message and free-form data.
package com.facebook.share.model;

public final class GameRequestContent {
    private String title;
    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public static final class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setData(String data) {
            content.data = data;
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
