package unnamed;

/**
 * Taps on a stock video list: a card's info menu (isInfo true) or the card itself, with its item
 * and position; and the see-more card.
 */
public interface PlayerEventListener {
    void onVideoAction(boolean isInfo, Object item, int position);

    /**
     * Only a position is given for the see-more card.
     */
    void onSeeMoreClicked(int position);
}
