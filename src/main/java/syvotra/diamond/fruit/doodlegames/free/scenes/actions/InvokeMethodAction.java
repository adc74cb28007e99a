/*
 * Defines a one-shot action that calls a public no-argument method, named by a string, on a given
 * object through reflection. Reflection failures, and exceptions thrown by the called method, are
 * rethrown as unchecked `RuntimeException`s.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeMethodAction extends OnceAction
{
	private Class type;

	private String method;

	private Object object;

	/**
	 * The no-argument constructor allows reflective creation, as libGDX pools require, with the
	 * fields filled in later through the setters.
	 */
	public InvokeMethodAction()
	{
		super();
	}

	public InvokeMethodAction(final Class type, final String method)
	{
		super();
		this.type = type;
		this.method = method;
	}

	public InvokeMethodAction(final Class type, final String method, final Object object)
	{
		super();
		this.type = type;
		this.method = method;
		this.object = object;
	}

	@Override
	public void act()
	{
		Method m;
		try
		{
			// `getMethod` finds only public methods, inherited ones included, that take no
			// parameters.
			m = type.getMethod(method);
		}
		catch (final NoSuchMethodException e)
		{
			throw new RuntimeException(e);
		}
		try
		{
			// A null `object` works only when the method is static.
			m.invoke(object);
		}
		catch (final IllegalArgumentException e)
		{
			throw new RuntimeException(e);
		}
		catch (final IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
		catch (final InvocationTargetException e)
		{
			throw new RuntimeException(e);
		}
	}

	public String getMethod()
	{
		return method;
	}

	public Object getObject()
	{
		return object;
	}

	public Class getType()
	{
		return type;
	}

	/**
	 * Clearing all three fields keeps a pooled instance from holding on to the old class, name or
	 * target.
	 */
	@Override
	public void reset()
	{
		this.type = null;
		this.method = null;
		object = null;
	}

	public void setMethod(final String method)
	{
		this.method = method;
	}

	public void setObject(final Object object)
	{
		this.object = object;
	}

	public void setType(final Class type)
	{
		this.type = type;
	}
}
