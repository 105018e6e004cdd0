package unnamed;

/** The recordings tab a recording dialog reports back to (the save path casts it back). */
public interface RecordingFeedback {
}
