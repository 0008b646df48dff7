package app.search;

/**
 * Search filters; getters substitute defaults for unset fields, so callers never receive null
 * strings or roles.
 */
public class SearchCriteria
{
    private int page, limit;
    private String keyword, title, sortOrder;
    private boolean[] roles;
    private boolean active = true, featured, saved, pinned;

    public int getPage()
    {
        return this.page;
    }
    public String getTitle()
    {
        return this.title == null ? "" : this.title;
    }
    public int getLimit()
    {
        return this.limit;
    }
    public String getSortOrder()
    {
        return this.sortOrder == null ? "date desc" : this.sortOrder;
    }
    public boolean[] getRoles()
    {
        // Unset roles read as seven false flags, the same length setRoles requires.
        return this.roles == null ? new boolean[] { false, false, false, false, false, false, false } : this.roles;
    }
    public String getTitlePattern()
    {
        // Wraps the title in % wildcards for a substring match, e.g. "abc" becomes "%abc%".
        return "%" + this.getTitle() + "%";
    }
    public String getKeywordPattern()
    {
        return "%" + this.getKeyword() +"%";
    }
    public String getKeyword()
    {
        return this.keyword == null ? "" : this.keyword;
    }
    public void setPage(int page)
    {
        this.page = page;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public void setLimit(int limit)
    {
        this.limit = limit;
    }
    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }
    public void setRoles(boolean[] roles)
    {
        // Exactly seven flags are accepted; a null array throws NullPointerException here instead.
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
    public void setActive(boolean active) { this.active = active;  }
    public void setFeatured(boolean featured) { this.featured = featured; }
    public void setSaved(boolean saved) { this.saved = saved; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }

    public boolean isActive() {
        return active;
    }
    public boolean isFeatured() {
        return featured;
    }
    public boolean isSaved() {
        return saved;
    }
    public boolean isPinned() { return pinned; }
}
