package core2.maz.com.core2.features.support.model;

/**
 * The content of a support email: its subject, the user's message and the two answers of the
 * help form, each with its question.
 */
public class EmailData {

    private final String subject;
    private final String message;
    private final String howHelpLabel;
    private final String howHelp;
    private final String whereBuyLabel;
    private final String whereBuy;

    public EmailData(String subject, String message, String howHelpLabel, String howHelp, String whereBuyLabel, String whereBuy) {
        this.subject = subject;
        this.message = message;
        this.howHelpLabel = howHelpLabel;
        this.howHelp = howHelp;
        this.whereBuyLabel = whereBuyLabel;
        this.whereBuy = whereBuy;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The email text: both answers under their questions, then the message.
     */
    public String getBody() {
        return howHelpLabel + "\n" + howHelp + "\n\n" + whereBuyLabel + "\n" + whereBuy + "\n\n" + message;
    }
}
