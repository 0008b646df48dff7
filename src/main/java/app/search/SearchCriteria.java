/*
 * Holds the filters and sort order for a search and fills in defaults so callers never get null:
 * an empty category and keyword, "date desc" as the sort order and seven false roles. Category and
 * keyword are also given as %-wrapped patterns for substring matching.
 */
package app.search;

public class SearchCriteria
{
    private int account, month;
    private String keyword, category, sortOrder;
    private boolean[] roles;
    /**
     * latestOnly starts true while the other three flags start false.
     */
    private boolean latestOnly = true, withPraeOnly, unpaidOnly, withoutPraeOnly;

    public int getAccount()
    {
        return this.account;
    }
    public String getCategory()
    {
        return this.category == null ? "" : this.category;
    }
    public int getMonth()
    {
        return this.month;
    }
    public String getSortOrder()
    {
        return this.sortOrder == null ? "date desc" : this.sortOrder;
    }
    public boolean[] getRoles()
    {
        // While roles is unset each call builds a new all-false array, so writing into it changes
        // nothing stored; once set, the stored array itself is returned.
        return this.roles == null ? new boolean[] { false, false, false, false, false, false, false } : this.roles;
    }
    public String getCategoryPattern()
    {
        // Wraps the category in % wildcards for a substring match, e.g. "abc" becomes "%abc%".
        return "%" + this.getCategory() + "%";
    }
    /**
     * An unset keyword yields "%%", which in a LIKE match accepts any value.
     */
    public String getKeywordPattern()
    {
        return "%" + this.getKeyword() +"%";
    }
    public String getKeyword()
    {
        return this.keyword == null ? "" : this.keyword;
    }
    public void setAccount(int account)
    {
        this.account = account;
    }
    public void setCategory(String category)
    {
        this.category = category;
    }
    public void setMonth(int month)
    {
        this.month = month;
    }
    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }
    public void setRoles(boolean[] roles)
    {
        // Only length 7 is accepted, matching the default; a null array fails here with
        // NullPointerException before anything is stored.
        if (roles.length != 7)
        {
            throw new ArrayIndexOutOfBoundsException("Roles must have 7 booleans");
        }
        this.roles = roles;
    }
    public void setKeyword(String k)
    {
        this.keyword = k;
    }
    public void setLatestOnly(boolean latestOnly) { this.latestOnly = latestOnly;  }
    public void setWithPraeOnly(boolean withPraeOnly) { this.withPraeOnly = withPraeOnly; }
    public void setUnpaidOnly(boolean unpaidOnly) { this.unpaidOnly = unpaidOnly; }
    public void setWithoutPraeOnly(boolean withoutPraeOnly) { this.withoutPraeOnly = withoutPraeOnly; }

    public boolean isLatestOnly() {
        return latestOnly;
    }
    public boolean isWithPraeOnly() {
        return withPraeOnly;
    }
    public boolean isUnpaidOnly() {
        return unpaidOnly;
    }
    public boolean isWithoutPraeOnly() { return withoutPraeOnly; }
}
