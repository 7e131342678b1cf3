/*
 * Turns server responses, each a ResponseDictionary walked as a series of HashMaps, into
 * ServerDataResponse objects that carry an error flag, an optional message and a typed result
 * list. Every public parse method runs the same loop: read "error" and "message" from each map,
 * then, where there is a "data" list, turn each element into a data object through a matching
 * static helper. Later maps overwrite the flag and the response object set by earlier ones.
 * parseArticles also stores htmlAppend/htmlPrepend through Configuration, and parseDetailArticle
 * reuses it with a null Context.
 */
package com.garrilix.mustaqbalWeb.Tools;

import android.content.Context;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.Controllers.SectionManager.DynamicSection;
import com.garrilix.mustaqbalWeb.DataObject.ArticleComment;
import com.garrilix.mustaqbalWeb.DataObject.Author;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;
import com.garrilix.mustaqbalWeb.DataObject.Obituary;
import com.garrilix.mustaqbalWeb.DataObject.PDFPublication;
import com.garrilix.mustaqbalWeb.DataObject.Product;
import com.garrilix.mustaqbalWeb.DataObject.ServerDataResponse;
import com.whitebeard.datamanager.DataObjects.ResponseDictionary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields, so its static methods share no state and can be called in any order.
 */
public class Parser {
	
	/**
	 * Reads only the error flag and message. It returns at the first map whose error is true. A
	 * missing or non-Boolean "error" throws, because the null is unboxed in the if, and that
	 * yields a blank response.
	 */
	public static ServerDataResponse parseUserInteractionResponse(ResponseDictionary resDict){
		if(resDict == null)
			return new ServerDataResponse();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		Boolean error = true;
		for (HashMap<Object, Object> data : resDict) {
			try {
				error = (Boolean)data.get("error");
				serverReturnData.setError(error);
				if(error){
					serverReturnData.setErrorMessage((String)data.get("message"));
					return serverReturnData;
				}
			}
			catch(Exception ex){
				return new ServerDataResponse();
			}
		}
		return serverReturnData;
	}
	
	/**
	 * Each of these three accessors builds and returns a new empty list on every call and reads
	 * nothing.
	 */
	public static ArrayList getArticles(){
		ArrayList<NewsFeedData> listArticles = new ArrayList<NewsFeedData>();
		return listArticles;
	}
	
	public static ArrayList getSections(){
		ArrayList<DynamicSection> sectionList = new ArrayList<DynamicSection>();
		return sectionList;
	}
	
	public static ArrayList getLiveFeed(){
		ArrayList<NewsFeedData> listNewsFeedData = new ArrayList<NewsFeedData>();
		return listNewsFeedData;
	}
	
	/**
	 * The articles list is shared across all maps, so two maps that both carry a data list produce
	 * one response list holding both sets. A later map whose data is missing or not a list resets
	 * the response to an empty list.
	 */
	public static ServerDataResponse parseArticles(ResponseDictionary resDict, Context cnt){
		
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<NewsFeedData>listArticles = new ArrayList<NewsFeedData>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			// If "error" or "message" has the wrong type, the method returns a fresh response with
			// an empty list and drops anything parsed from earlier maps.
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}

			// The exact class check means a data value of any other List type, or an ArrayList
			// subclass, falls to the else branch and yields an empty list.
			if(data.get("data") != null && data.get("data").getClass().equals(ArrayList.class)){
				try{
					String append = (String) data.get("htmlAppend");
					String prepend = (String) data.get("htmlPrepend");
					// Both keys are saved whenever either one is present, so the absent one is
					// passed as null.
					if (append != null || prepend != null){
						Configuration.SaveToSharedPreferences(cnt, Configuration.APPEND, append);
						Configuration.SaveToSharedPreferences(cnt, Configuration.PREPEND, prepend);
						serverReturnData.setHtmlAppend(append);
						serverReturnData.setHtmlPrepend(prepend);
					}
				}
				catch(Exception ex){
					// Reached when either value is not a String or when saving throws. The
					// response then takes the previously stored values, with an empty string as
					// the default.
					serverReturnData.setHtmlAppend(Configuration.ReadPreferences(cnt, Configuration.APPEND , ""));
					serverReturnData.setHtmlPrepend(Configuration.ReadPreferences(cnt, Configuration.PREPEND, ""));
				}
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<Object, Object>> articleList = (ArrayList<HashMap<Object, Object>>) data.get("data");

				// No try surrounds this loop, so an element that is not a HashMap throws out of
				// parseArticles to its caller.
				for (HashMap<Object, Object> article : articleList) {
					// parseArticle is declared to return Object but always returns a NewsFeedData,
					// so this cast holds.
					listArticles.add((NewsFeedData)parseArticle(article));				
				}

				serverReturnData.setResponseObject(listArticles);
			}
			else{
				serverReturnData.setResponseObject(new ArrayList<NewsFeedData>());
			}
		}
	return serverReturnData;
	}
	
	/**
	 * Follows the same loop as parseArticles but without the HTML fields. The error branch returns
	 * an empty NewsFeedData list even though categories are expected.
	 */
	public static ServerDataResponse parseCategories(ResponseDictionary resDict){
		
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<DynamicSection>listCategories = new ArrayList<DynamicSection>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}

			if(data.get("data") != null && data.get("data").getClass().equals(ArrayList.class)){
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<Object, Object>> categoryList = (ArrayList<HashMap<Object, Object>>) data.get("data");

				for (HashMap<Object, Object> category : categoryList) {
					listCategories.add(((DynamicSection)parseCategory(category)));				
				}

				serverReturnData.setResponseObject(listCategories);
			}
			else{
				serverReturnData.setResponseObject(new ArrayList<DynamicSection>());
			}
		}
	return serverReturnData;
	}


	
	/**
	 * Uses one try for all three fields, so a non-numeric or non-String id skips name and
	 * signature. For example {"id":"12","name":"Sport"} gives id 12 and name Sport, while
	 * {"id":"x","name":"Sport"} leaves the section with neither set.
	 */
	static Object parseCategory(HashMap<Object, Object> section) {
		DynamicSection ds = new DynamicSection();
		
		try {
			if (section.get("id") != null)
			{
				ds.setId(Integer.valueOf((String)section.get("id")));
			}
			if (section.get("name") != null)
			{
				ds.setName((String)section.get("name"));
			}
			if (section.get("signature") != null)
			{
				ds.setSignature((String)section.get("signature"));
			}
		}
		 catch(Exception exception2)
		{
		}
		return ds;
	}


	/**
	 * A single outer try means the first bad value stops all later fields, while fields already
	 * set are kept. For example, "comments" given as the String "5" fails the Integer cast, so
	 * contents, mainImage, videos and options stay unset.
	 */
	static Object parseArticle(HashMap<Object, Object> article) {
		NewsFeedData nf = new NewsFeedData();
		try{
			if (article.get("objectType") != null)
			{
				nf.setObjectType((String) article.get("objectType"));
			}
			if (article.get("id") != null)
			{
				// The id must arrive as a String of digits; an Integer value fails the cast and
				// ends parsing here.
				int id = Integer.parseInt((String)article.get("id"));
				nf.setId(id);
			}
			if (article.get("url") != null)
			{
				nf.setUrl((String) article.get("url"));
			}
			if (article.get("title") != null)
			{
				
				nf.setTitle((String) article.get("title"));
			}
					
			if (article.get("date") != null)
			{
				
				nf.setDate((String) article.get("date"));
			}
					
			if (article.get("timestamp") != null)
			{
				nf.setTimesTamp((String) article.get("timestamp"));
			}
			
			if (article.get("teaser") != null)
			{
				nf.setTeaser((String) article.get("teaser"));
			}
			
			if (article.get("categoryId") != null)
			{
				nf.setCategoryId(Integer.parseInt((String)article.get("categoryId")));
			}
			
			if (article.get("category") != null)
			{
				nf.setCategory((String) article.get("category"));
			}
			if (article.get("description") != null)
			{
				nf.setDescription((String) article.get("description"));
			}
			
			if (article.get("externalUrl") != null)
			{
				nf.setExternalUrl((String) article.get("externalUrl"));
			}
			
			if (article.get("author") != null)
			{
				nf.setAuthor( (String)article.get("author"));
				
			}
			if (article.get("authorimage") != null)
			{
				nf.setAuthorImage( (String)article.get("authorimage"));
				
			}
			
			if (article.get("source") != null)
			{
				nf.setSource((String) article.get("source"));
			}
			
			if (article.get("signature") != null)
			{
				nf.setSignature( (String) article.get("signature"));
				
			}
			if (article.get("lastUpdate") != null)
			{
				nf.setLastUpdate( (String) article.get("lastUpdate"));
				
			}
			if (article.get("comments") != null)
			{
				// Unlike the other numeric fields, comments must already be an Integer, not a
				// String.
				nf.setCommentNumber(  (Integer) article.get("comments"));
			}
			
			if (article.get("contents") != null)
			{
				nf.setContents( (String) article.get("contents"));
	
			}			

			if (article.get("mainImage") != null)
			{
				nf.setImage( (String) article.get("mainImage"));
			}
			
			if (article.get("hasVideo") != null)
			{
				nf.setHasVideo( (Boolean) article.get("hasVideo"));
			}

					
							
			// Video parsing has its own try, so a malformed video block drops only the video
			// fields that come after the failure and still lets options be read.
			if (article.get("videos") != null)
			{
				try{
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> video = (ArrayList<HashMap<String, Object>>) article.get("videos");
					// Every entry overwrites the same fields, so with several videos the last one
					// that parses wins.
					for (HashMap<String, Object> detail : video) {
						HashMap<String, Object> videos = (HashMap<String, Object>) detail.get("video");
						int id = Integer.parseInt((String) videos.get("id"));
						nf.setVideoId(id);
						nf.setDuration((String) videos.get("duration"));
						
						ArrayList<HashMap<String, Object>> videofile = (ArrayList<HashMap<String, Object>>) videos.get("formats");
						// At least three formats are needed; with fewer, get(2) throws and the
						// inner catch leaves mp4 unset. String.valueOf turns a null filename into
						// "null", which is not empty, so index 0 is still chosen in that case.
						if(String.valueOf((videofile.get(0)).get("filename")).equals(""))
							nf.setMp4_720(String.valueOf((videofile.get(1)).get("filename")));
						else
							nf.setMp4_720(String.valueOf((videofile.get(0)).get("filename")));
						nf.setMp4_480(String.valueOf((videofile.get(1)).get("filename")));	
						nf.setMp4(String.valueOf((videofile.get(2)).get("filename")));
						// hasVideo is forced to true once a video entry parses fully, whatever the
						// "hasVideo" key said.
						nf.setHasVideo(true);
					}
				}
				catch(Exception ex){
					
				}
					
			} 
			
			if (article.get("options") != null)
			{
				
				// This cast sits outside the inner try, so a non-map options value ends up in the
				// outer catch.
				HashMap<String, Object> options = (HashMap<String, Object>) article.get("options");
				
				//It is strange that sometime the value is Integer, sometime String, just try to make an availability.
				try{
					// Only the Integer 1 or the String "1" gives true. A value of any other type,
					// such as a Boolean, leaves premium untouched.
					if(options.get("premium") != null) {
						if(options.get("premium") instanceof Integer){
							if((Integer)options.get("premium") == 1)
								nf.setPremium(true);
							else
								nf.setPremium(false);
						}
						else if (options.get("premium") instanceof String){
							if(options.get("premium").toString().equals("1"))
								nf.setPremium(true);	
							else
								nf.setPremium(false);
						}
					}
				} catch(Exception ex){
					nf.setPremium(false);
				}
			}
		}	
		catch(Exception exception2)
		{
		}
		
		return nf;
	}

	/**
	 * Unlike parseCategories, there is no exact-class check here. Instead, one try covers all of
	 * the data handling, so any element that fails to parse replaces the response with an empty
	 * list.
	 */
	public static ServerDataResponse parseFiles(ResponseDictionary resDict) {
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<DynamicSection>listCategories = new ArrayList<DynamicSection>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}
			try{
				if(data.get("data") != null){
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<Object, Object>> categoryList = (ArrayList<HashMap<Object, Object>>) data.get("data");
					// The list is shared across maps, so items parsed before a failure stay in it
					// and reappear if a later map sets it again.
					for (HashMap<Object, Object> category : categoryList) {
						listCategories.add(parseFile(category));				
					}
	
					serverReturnData.setResponseObject(listCategories);
				}
				else{
					serverReturnData.setResponseObject(new ArrayList<DynamicSection>());
				}
			}
			catch(Exception ex){
				serverReturnData.setResponseObject(new ArrayList<DynamicSection>());
			}
		}
	return serverReturnData;
	}
	
	/**
	 * There are no null guards: a missing or non-numeric id makes Integer.parseInt throw, and the
	 * caller's catch then empties the whole result.
	 */
	private static DynamicSection parseFile(HashMap<Object, Object> category) {
		DynamicSection ds = new DynamicSection();
		ds.setName((String) category.get("name"));
		ds.setId(Integer.parseInt( (String)category.get("id")));
		ds.setSignature((String) category.get("signature"));
		return ds;
	}

	/**
	 * Same shape as parseFiles, building PDFPublication objects.
	 */
	public static ServerDataResponse parsePublications(
			ResponseDictionary resDict) {
		
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<PDFPublication>listPDFPublications = new ArrayList<PDFPublication>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}
			try{
				if(data.get("data") != null){
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<Object, Object>> publicationList = (ArrayList<HashMap<Object, Object>>) data.get("data");
					for (HashMap<Object, Object> publication : publicationList) {
						listPDFPublications.add(parsePublication(publication));				
					}
	
					serverReturnData.setResponseObject(listPDFPublications);
				}
				else{
					serverReturnData.setResponseObject(new ArrayList<PDFPublication>());
				}
			}
			catch(Exception ex){
				serverReturnData.setResponseObject(new ArrayList<PDFPublication>());
			}
		}
	return serverReturnData;
	}

	/**
	 * The id must be a numeric String or the call throws. The other top-level fields are copied as
	 * is, even when null.
	 */
	private static PDFPublication parsePublication(
			HashMap<Object, Object> publication) {
		PDFPublication pdf = new PDFPublication();
		pdf.setId(Integer.valueOf((String)publication.get("id")));
		pdf.setTitle((String)publication.get("title"));
		pdf.setImage((String)publication.get("image"));
		pdf.setPublicationNumber((String)publication.get("number"));
		pdf.setDate((String)publication.get("date"));
		try{
			// Without a "files" map, files is null and the get throws, so source falls back to the
			// top-level "source". A files map that lacks "file2" gives a null source with no
			// fallback.
			HashMap<Object, Object> files = (HashMap<Object, Object>)publication.get("files");
			pdf.setSource((String)files.get("file2"));
		}
		catch(Exception ex){
			pdf.setSource((String)publication.get("source"));
		}
		return pdf;
	}

	/**
	 * Delegates to parseArticles with a null Context, so the Configuration calls there receive
	 * null for the context.
	 */
	public static ServerDataResponse parseDetailArticle(
			ResponseDictionary resDict) {
		return parseArticles(resDict, null);
	}

	/**
	 * Unlike parseUserInteractionResponse, this does not stop at the first error. The last map's
	 * flag wins, and a message from an earlier map stays if later maps have none.
	 */
	public static ServerDataResponse parsePostCommentResponse(ResponseDictionary resDict) {
		if(resDict == null)
			return new ServerDataResponse();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}
		}
		return serverReturnData;
	}
	
	/**
	 * Same loop as parsePublications. A comment that fails to parse empties the whole response
	 * list.
	 */
	public static ServerDataResponse parseComments(ResponseDictionary resDict){
		if(resDict == null)
			return new ServerDataResponse();
		ArrayList<ArticleComment>listComments = new ArrayList<ArticleComment>();
		
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}
			try{
				if(data.get("data") != null){
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<Object, Object>> commentList = (ArrayList<HashMap<Object, Object>>) data.get("data");
					
					for (HashMap<Object, Object> publication : commentList) {
						listComments.add(parseArticleComment(publication));				
					}
					serverReturnData.setResponseObject(listComments);
				}
				else{
					serverReturnData.setResponseObject(new ArrayList<ArticleComment>());
				}
			}
			catch(Exception ex){
				serverReturnData.setResponseObject(new ArrayList<ArticleComment>());
			}
		}
		return serverReturnData;
		}

	/**
	 * Only id is required, as a numeric String. The other fields are set even when absent, giving
	 * null.
	 */
	private static ArticleComment parseArticleComment(
			HashMap<Object, Object> publication) {
		ArticleComment comment = new ArticleComment();
		comment.setId(Integer.valueOf((String)publication.get("id")));
		comment.setComment( (String)publication.get("comment"));
		comment.setPosterImage ( (String)publication.get("posterimage"));
		comment.setPosterName ( (String)publication.get("postername"));
		comment.setTimeStamp ( (String)publication.get("timestamp"));
		return comment;
	}

	/**
	 * Passes the whole data list to parseProductResponse. Any exception there, such as an empty
	 * list or a missing "items" key, yields an empty Product list.
	 */
	public static ServerDataResponse parseProducts(ResponseDictionary resDict) {
		if(resDict == null)
			return new ServerDataResponse();
		
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<NewsFeedData>());
				return sdr;
			}
			try{
				if(data.get("data") != null){
					serverReturnData.setResponseObject(parseProductResponse((ArrayList<HashMap<Object,Object>>)data.get("data")));
				}
				else{
					serverReturnData.setResponseObject(new ArrayList<Product>());
				}
			}
			catch(Exception ex){
				serverReturnData.setResponseObject(new ArrayList<Product>());
			}
		}
		return serverReturnData;
		}

	/**
	 * Reads only the "items" list of the first element of data and ignores the other elements. For
	 * example, [{"items":[{"id":"7","price":"1.99"}]}] gives one Product with id 7, price "1.99"
	 * and a null description.
	 */
	private static ArrayList parseProductResponse(
			ArrayList<HashMap<Object, Object>> arrayList) {
		ArrayList<Product> listProducts = new ArrayList<Product>();
		ArrayList<HashMap<String, Object>> itemsHashMap = new ArrayList<HashMap<String, Object>>();
		if (arrayList!=null){
			itemsHashMap = (ArrayList<HashMap<String, Object>>) (arrayList.get(0).get("items"));
			if (itemsHashMap.size() > 0){
				for (int i=0; i<itemsHashMap.size();i++){
					Product product = new Product();
					product.setProductId(Integer.parseInt((String)itemsHashMap.get(i).get("id")));
					product.setDescription((String)itemsHashMap.get(i).get("description"));
					product.setPrice((String)itemsHashMap.get(i).get("price"));
					product.setRecurrent((String)itemsHashMap.get(i).get("recurrent"));
					product.setRecurrentPrice((String)itemsHashMap.get(i).get("recurrentPrice"));
					product.setRecurrentSchedule((String)itemsHashMap.get(i).get("recurrentSchedule"));
					// sku is the only field guarded against absence; the rest are set even when
					// null.
					if (itemsHashMap.get(i).get("sku") != null){
						product.setSku((String)itemsHashMap.get(i).get("sku"));
					}
					listProducts.add(product);
				}
			}
		}
		return listProducts;
	}
	
	/**
	 * Like parseArticles, but the HTML fragments go only into the response and are neither stored
	 * nor restored from preferences.
	 */
	public static ServerDataResponse parseClassified(ResponseDictionary resDict){
		
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<Obituary>listObituaries = new ArrayList<Obituary>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<Obituary>());
				return sdr;
			}
			try{
				// This try also covers the per-item parsing, so a failure there replaces the list
				// with an empty one.
				if(data.get("data") != null && data.get("data").getClass().equals(ArrayList.class)){
					try{
						String append = (String) data.get("htmlAppend");
						String prepend = (String) data.get("htmlPrepend");
						if (append != null || prepend != null){
							serverReturnData.setHtmlAppend(append);
							serverReturnData.setHtmlPrepend(prepend);
						}
					}
					catch(Exception ex){
					}
					
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<Object, Object>> articleList = (ArrayList<HashMap<Object, Object>>) data.get("data");
					
					for (HashMap<Object, Object> article : articleList) {
						listObituaries.add((Obituary)parseObituariesResponse(article));				
					}
	
					serverReturnData.setResponseObject(listObituaries);
				}
				else{
					// A data value that is missing or not a list gives an empty DynamicSection
					// list, not an Obituary list.
					serverReturnData.setResponseObject(new ArrayList<DynamicSection>());
				}
			}
			catch(Exception ex){
				serverReturnData.setResponseObject(new ArrayList<Obituary>());
			}
		}
	return serverReturnData;
	}

	
	/**
	 * The first three fields have their own try blocks, so a bad id does not stop date or
	 * categoryId from being read.
	 */
	static Object parseObituariesResponse(HashMap<Object, Object> obituariesHash) {
		Obituary obituary = new Obituary();
		try {
			if (obituariesHash.get("entryId") != null)
				obituary.setId(Integer.parseInt((String)obituariesHash.get("entryId")));
		}
		catch(Exception exception2) {
		}
		
		try {
			if (obituariesHash.get("date") != null)
				obituary.setDate((String)obituariesHash.get("date"));
		}
		catch(Exception exception2) {
		}
		
		try {
			if(obituariesHash.get("categoryId") != null)
				obituary.setCategoryId((String)obituariesHash.get("categoryId"));
		}
		catch(Exception exception2) {
		}

		// These four reads are not wrapped in a try. A non-String title or text throws up to
		// parseClassified, which then empties the whole list.
		if (obituariesHash.get("title") != null)
			obituary.setTitle((String)obituariesHash.get("title"));
		if (obituariesHash.get("text") != null)
			obituary.setText((String)obituariesHash.get("text"));
		// String.valueOf accepts any type, so an Integer 5 becomes "5" instead of failing a cast.
		if (obituariesHash.get("image") != null)
			obituary.setImage(String.valueOf(obituariesHash.get("image")));
		if (obituariesHash.get("url") != null)
			obituary.setUrl(String.valueOf(obituariesHash.get("url")));
		
		return obituary;
	}
	
	/**
	 * Same shape as parseCategories. No try surrounds the item loop, so a non-map element throws
	 * to the caller.
	 */
	public static ServerDataResponse parseAuthors(ResponseDictionary resDict){
		
		if(resDict == null)
			return new ServerDataResponse();
		
		ArrayList<Author> listAuthors = new ArrayList<Author>();
		ServerDataResponse serverReturnData = new ServerDataResponse();
		
		for (HashMap<Object, Object> data : resDict) {
			try{
				serverReturnData.setError((Boolean)data.get("error"));
				if(data.get("message") != null){
					serverReturnData.setErrorMessage((String)data.get("message"));
				}
			}
			catch(Exception ex){
				ServerDataResponse sdr = new ServerDataResponse();
				sdr.setResponseObject(new ArrayList<Author>());
				return sdr;
			}
			
			if(data.get("data") != null && data.get("data").getClass().equals(ArrayList.class)){
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<Object, Object>> articleList = (ArrayList<HashMap<Object, Object>>) data.get("data");
				
				for (HashMap<Object, Object> article : articleList) {
					listAuthors.add((Author)parseAuthor(article));				
				}

				serverReturnData.setResponseObject(listAuthors);
			}
			else{
				serverReturnData.setResponseObject(new ArrayList<Author>());
			}
		}
	return serverReturnData;
	}

	
	/**
	 * Uses one try for every field, so a non-numeric id, or any non-String value, stops every
	 * field after it. For example, {"name":"A","id":"x"} still leaves the name unset, because id
	 * is read first.
	 */
	static Object parseAuthor(HashMap<Object, Object> authorHash) {
		Author author = new Author();
		try {
			if (authorHash.get("id") != null)
				author.setId(Integer.valueOf((String)authorHash.get("id")));
			if (authorHash.get("name") != null)
				author.setName((String)authorHash.get("name"));
			if (authorHash.get("image") != null)
				author.setImage((String)authorHash.get("image"));
			if (authorHash.get("cover") != null)	
				author.setCover((String)authorHash.get("cover"));
			if (authorHash.get("objectType") != null)	
				author.setObjectType((String)authorHash.get("objectType"));

			
			if (authorHash.get("url") != null)
				author.setUrl((String)authorHash.get("url"));
			if (authorHash.get("email") != null)
				author.setEmail((String)authorHash.get("email"));
			if (authorHash.get("department") != null)
				author.setDepartment((String)authorHash.get("department"));
			if (authorHash.get("editorialName") != null)
				author.setEditorialName((String)authorHash.get("editorialName"));
			if (authorHash.get("biography") != null)
				author.setBiography((String)authorHash.get("biography"));
			if (authorHash.get("country") != null)
				author.setCountry((String)authorHash.get("country"));
			
			if (authorHash.get("googlePlus") != null)
				author.setGooglePlus((String)authorHash.get("googlePlus"));
			if (authorHash.get("twitter") != null)
				author.setTwitter((String)authorHash.get("twitter"));
			if (authorHash.get("facebook") != null)
				author.setFacebook((String)authorHash.get("facebook"));
			if (authorHash.get("linkedin") != null)
				author.setLinkedIn((String)authorHash.get("linkedin"));
		}
		catch(Exception exception2) {
		}		
		return author;
	}
}
