/*
 * Lazily created, process-wide wrapper around one Jackson ObjectMapper. fromJson and toJson print
 * the stack trace and return null when Jackson throws, instead of passing the exception on.
 */
package com.gx.tjyc.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonMapper
{

    /**
     * volatile makes the double-checked locking in getInstance sound, so a thread that sees a
     * non-null instance also sees its mapper fully built.
     */
    private static volatile JsonMapper instance;

    private ObjectMapper mapper;

    private JsonMapper()
    {
        mapper = new ObjectMapper();
    }

    public static JsonMapper getInstance()
    {
        if (instance == null)
        {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (JsonMapper.class)
            {
                if (instance == null)
                {
                    instance = new JsonMapper();
                }
            }
        }
        return instance;
    }

    public <T> T fromJson(String jsonString, Class<T> clazz)
    {
        T entity = null;
        try
        {
            entity = mapper.readValue(jsonString, clazz);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    public String toJson(Object entity)
    {
        String jsonString = null;
        try
        {
            jsonString = mapper.writeValueAsString(entity);
        } catch (JsonProcessingException e)
        {
            e.printStackTrace();
        }
        return jsonString;
    }
}
