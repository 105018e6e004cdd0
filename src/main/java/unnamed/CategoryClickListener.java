package unnamed;

/** What AudioListAdapter's load-more row calls back (a CategoryLoadMoreHandler). */
public interface CategoryClickListener {
}
