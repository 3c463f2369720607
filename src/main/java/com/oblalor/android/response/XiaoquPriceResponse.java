/*
 * Parses a xiaoqu price history from data.XiaoquPriceModel.getXiaoquPrice into CacheEntry records
 * and parallel value and label lists. After prepare(), buildValueMap() and buildLabelMap() render
 * those lists as index-keyed map text, and getMaxPrice() and getMinPrice() scan the values. All
 * four read the lists that prepare() fills, so they need a successful prepare() with at least one
 * price.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.model2.CacheEntry;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.http.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquPriceResponse extends ApiResult
{
    public boolean success;
    /**
     * CacheEntry objects in which version holds the average price, timestamp the record time in
     * milliseconds, and path the yyMM label.
     */
    public ArrayList prices;

    /**
     * priceValues and priceLabels are parallel: index i of each comes from the same array item.
     */
    private ArrayList priceValues;
    private ArrayList priceLabels;
    private int minPrice;
    /**
     * Keeps its value between calls and starts at 0. getMaxPrice() compares against it.
     */
    private int maxPrice;
    
    private String sampleJson = 
      "{\"success\": 1," + 
      "\"data\": " + 
      "{\"XiaoquPriceModel\": " + 
      "{\"getDistrictPrice\": " + 
      "[{\"avg_price\": \"6758\",\"record_time\": \"1341072000\"}, " + 
      "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, " + 
      "{\"avg_price\": \"6460\",\"record_time\": \"1346428800\"}, " + 
      "{\"avg_price\": \"7233\",\"record_time\": \"1349020800\"}, " +
      "{\"avg_price\": \"7538\",\"record_time\": \"1351699200\"}, " + 
      "{\"avg_price\": \"7559\",\"record_time\": \"1354291200\"}, " +
      "{\"avg_price\": \"7628\",\"record_time\": \"1356969600\"}, " + 
      "{\"avg_price\": \"7921\",\"record_time\": \"1359648000\"}, " + 
      "{\"avg_price\": \"7978\",\"record_time\": \"1362067200\"}, " + 
      "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, " +
      "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"},"+
      "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}" + 
      "]}}," + 
      "\"msg\": null}";
            
   @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();
            
            try
            {              
                JSONObject json = new JSONObject(result);
                // Requires a success flag of 1. A missing data or XiaoquPriceModel object then
                // throws inside the try and is swallowed.
                success = (json.optInt("success",0)==1);
               if(success)
               {
                   JSONObject dataJson = json.optJSONObject("data");
                   JSONObject modelJson = dataJson.optJSONObject("XiaoquPriceModel");
                   JSONArray priceArray = modelJson.optJSONArray("getXiaoquPrice");
                   priceValues = new ArrayList();
                   priceLabels = new ArrayList();
                   // With no price entries, prices stays null and isValid() is false, while the
                   // value and label lists are left empty.
                   if(priceArray != null && priceArray.length() > 0)
                   {
                       prices = new ArrayList(priceArray.length());
                       for(int i=0;i<priceArray.length();i++)
                       {
                           JSONObject item = priceArray.optJSONObject(i);
                           if(item!=null)
                           {                           
                               CacheEntry price = new CacheEntry();
                               price.version = item.optInt("avg_price");
                               price.timestamp = item.optLong("record_time");
                               // record_time is in seconds. Multiplying by 1000 gives the
                               // milliseconds passed to DateUtils.format.
                               price.timestamp *= 1000L;
                               // The yyMM pattern produces a four-character label, which
                               // buildLabelMap later splits into a two-digit year and month.
                               price.path = DateUtils.format(price.timestamp, "yyMM");
                               priceValues.add(price.version);
                               priceLabels.add(price.path);
                               prices.add(price);
                           }
                       }
                   }
               }
            } catch (Exception e)
            {
                
            }
        }
        
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success && prices != null;
    }
    
    public final String buildValueMap()
    {
        StringBuilder sb = new StringBuilder(); 
        // Loops over all but the last value so only the last one is appended without a trailing
        // comma. Values 6758 and 6709 give {0:6758,1:6709}.
        for(int i=0;i<priceValues.size()-1;i++){
            sb.append(i+":"+priceValues.get(i)+",");
        }
        return "{"+sb.append((priceValues.size()-1+":"+priceValues.get(priceValues.size()-1))).toString()+"}";
    }

    public final String buildLabelMap()
    {     
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for(int i=0;i<priceLabels.size()-1;i++){
            // The escaped \\n writes a literal backslash-n into the text, so label "1307" at index
            // 0 becomes 0:'13\n年\n07\n月'. substring(0,2) needs labels of at least two characters.
            sb.append(i+":'"+((String)priceLabels.get(i)).substring(0,2)+"\\n年\\n"+((String)priceLabels.get(i)).substring(2)+"\\n月',");
        }

        // The last label is appended without a comma, followed by the closing brace.
        return sb.append((priceLabels.size()-1+":'"+((String)priceLabels.get(priceLabels.size()-1)).substring(0,2)+"\\n年\\n"+((String)priceLabels.get(priceLabels.size()-1)).substring(2)+"\\n月'")).append("}").toString();
    }
    
    public final int getMaxPrice()
    {
        Iterator it = priceValues.iterator();
        while(it.hasNext())
        {
            int Value = (Integer)it.next();      
            // With values 6758 and 6709 and maxPrice still 0, the result is 6758. A later call
            // starts from that stored maximum.
            if(Value >maxPrice )
            {
                maxPrice = Value ;
            }
        }
        
        return maxPrice;
    }
    
    public final int getMinPrice()
    {
        // Seeded from the first value rather than the field's old value, so each call gives the
        // minimum of the current list. An empty list throws here.
        minPrice = (Integer)priceValues.get(0);
        Iterator it = priceValues.iterator();
        while(it.hasNext())
        {
            int Value = (Integer)it.next();             
            if(Value<minPrice)
            {
                minPrice = Value ;
            }
        }
        
        return minPrice;
    }
}
