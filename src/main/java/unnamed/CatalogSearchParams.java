/*
 * Holds the parameters of a catalog search request as a mutable bean that Gson maps to and from
 * JSON. @SerializedName binds each field to a snake_case key. The class is also Serializable, so
 * it can travel through Java serialization. The getters and setters only store and return values,
 * with no validation or defaults applied.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogSearchParams implements Serializable
{
    /**
     * Primitive int fields default to 0, and Gson always writes them. So an unset item count,
     * template flag or page is sent as 0 rather than left out.
     */
    @SerializedName( "item_count" )
    @Expose
    private int itemCount;
    @SerializedName( "is_template" )
    @Expose
    private int isTemplate;
    @SerializedName( "page" )
    @Expose
    private int page;
    /**
     * The boxed Integer fields can stay null. Gson's default settings skip null fields when
     * writing, so leaving one unset omits its key from the JSON entirely.
     */
    @SerializedName( "is_free" )
    @Expose
    private Integer isFree;
    @SerializedName( "is_featured" )
    @Expose
    private Integer isFeatured;
    @SerializedName( "catalog_id" )
    @Expose
    private Integer catalogId;
    @SerializedName( "sub_category_id" )
    @Expose
    private Integer subCategoryId;
    /**
     * Stored as a String, so the sync time is sent in whatever text form the caller sets, with no
     * parsing or formatting here.
     */
    @SerializedName( "last_sync_time" )
    @Expose
    private String lastSyncTime;

    @SerializedName( "search_category" )
    @Expose
    private String searchCategory;


    /**
     * @return searchCategory
     */
    public String getSearchCategory()
    {
        return searchCategory;
    }

    /**
     * @return catalogId
     */
    public Integer getCatalogId()
    {
        return catalogId;
    }

    public Integer getIsFeatured()
    {
        return isFeatured;
    }

    public Integer getIsFree()
    {
        return isFree;
    }

    public int getIsTemplate()
    {
        return isTemplate;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public String getLastSyncTime()
    {
        return lastSyncTime;
    }

    public int getPage()
    {
        return page;
    }

    public Integer getSubCategoryId()
    {
        return subCategoryId;
    }

    public void setCatalogId( Integer catalogId )
    {
        this.catalogId = catalogId;
    }

    public void setIsFeatured( Integer isFeatured )
    {
        this.isFeatured = isFeatured;
    }

    public void setIsFree( Integer isFree )
    {
        this.isFree = isFree;
    }

    public void setIsTemplate( int isTemplate )
    {
        this.isTemplate = isTemplate;
    }

    public void setItemCount( int itemCount )
    {
        this.itemCount = itemCount;
    }

    public void setLastSyncTime( String lastSyncTime )
    {
        this.lastSyncTime = lastSyncTime;
    }

    public void setPage( int page )
    {
        this.page = page;
    }

    public void setSearchCategory( String searchCategory )
    {
        this.searchCategory = searchCategory;
    }

    public void setSubCategoryId( Integer subCategoryId )
    {
        this.subCategoryId = subCategoryId;
    }
}
