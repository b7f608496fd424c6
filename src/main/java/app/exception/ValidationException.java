/*
 * Carries only a string resource id, fixed at construction. getMessageId boxes that int, so it
 * never returns null.
 */
package app.exception;

/**
 * Input the user must correct. AppUtils.runWithErrorToast and the dialogs show its message
 * resource as a warning.
 */
public class ValidationException extends RuntimeException {

    private final Integer messageId;

    public ValidationException(int messageId) {
        this.messageId = messageId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public String getMessageText() {
        return getMessage();
    }
}
