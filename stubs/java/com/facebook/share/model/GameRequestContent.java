// Stand-in for the Facebook SDK's GameRequestContent: a game request's message.
package com.facebook.share.model;

public final class GameRequestContent {
    private String message;

    public String getMessage() {
        return message;
    }

    public static final class Builder {
        private final GameRequestContent content = new GameRequestContent();

        /**
         * Title and data are dropped here; the SDK's builder keeps them.
         */
        public Builder setTitle(String title) {
            return this;
        }

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
