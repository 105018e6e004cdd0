/*
 * Pairs an invocation description with the receiver and arguments of a call, and renders the call
 * as "name(args)". The outer toString delegates to the nested description, which shortens the
 * method name and wraps the formatter's text in parentheses.
 */
package unnamed;

import java.util.Objects;

public class DescribedCall implements LogEvent {
    public InvocationDescription description;
    public Object receiver;
    public Object argument;
    public Object[] arguments;

    public DescribedCall(
            InvocationDescription description,
            Object receiver,
            Object argument,
            Object[] arguments) {
        super();

        this.description = description;
        this.receiver = receiver;
        this.argument = argument;
        this.arguments = arguments;
    }

    @Override
    public final String toString() {
        // Throws ClassCastException if description is any other InvocationDescription
        // implementation.
        DescribedCall.CallDescription callDescription = (DescribedCall.CallDescription) this.description;
        return callDescription.toString();
    }

    public static class CallDescription implements InvocationDescription {
        public String methodName;
        public ArgumentFormatter formatter;

        public CallDescription(
                int kind, String methodName, ArgumentFormatter formatter, ParamSpec paramSpec) {
            this.methodName = methodName;
            this.formatter = formatter;
        }

        @Override
        public final String toString() {
            NameFormatter nameFormatter = NameFormatter.DEFAULT;
            StringBuffer strBuf = new StringBuffer();
            String method = this.methodName;
            Objects.requireNonNull(nameFormatter);
            // Keep only the part after the last '-'
            int dashIndex = method.lastIndexOf('-');
            String shortName;
            // For example, "view-onClick" becomes "onClick". A name with no dash is kept whole,
            // and a trailing dash leaves an empty name.
            if (dashIndex != -1) {
                shortName = method.substring(dashIndex + 1);
            } else {
                shortName = method;
            }
            // append returns the same buffer, so builder and strBuf are one object.
            StringBuffer builder = strBuf.append(shortName).append("(");
            // The formatter must be a FormatterHolder; its text for the default name formatter
            // goes between the parentheses.
            String formatted = ((FormatterHolder) this.formatter).format(nameFormatter);
            builder.append(formatted).append(")");
            return strBuf.toString();
        }
    }
}
