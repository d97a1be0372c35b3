package com.me.opstor.common.metadata.smi;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Statistics definitions of an SMI config, bound from its <performace> and <configHistory>
 * elements: per component, the statistics to compute and the CIM properties they are computed
 * from.
 */
public class SMIPerformace {

	/**
	 * The attribute is "protocolName", a name taken from the property.
	 */
	private String protocolName;
	private List<Component> components;

	/**
	 * Statistics data name handed to StatisticsPollUtil.
	 */
	@XmlAttribute
	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	/**
	 * Each repeated <component> element becomes one Component, in document order.
	 */
	@XmlElement(name = "component")
	public List<Component> getComponents() {
		return components;
	}

	public void setComponents(List<Component> components) {
		this.components = components;
	}

	/**
	 * One named component, with the statistics computed for it.
	 */
	public static class Component {

		private String name;
		private List<Statistics> statisticsList;

		/**
		 * The attribute is "name".
		 */
		@XmlAttribute
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Each repeated <statistics> element becomes one entry, in document order.
		 */
		@XmlElement(name = "statistics")
		public List<Statistics> getStatisticsList() {
			return statisticsList;
		}

		public void setStatisticsList(List<Statistics> statisticsList) {
			this.statisticsList = statisticsList;
		}

		/**
		 * One statistic: methodName (iorate, avgreadsize, avgwritesize, percentread or
		 * percentwrite) is applied to the property values named by args; instanceName names the
		 * property that identifies the instance.
		 */
		public static class Statistics {

			private String statsName;
			private String methodName;
			private String instanceName;
			private String eventConfigName;
			/**
			 * args are listed in <arg> order, and that is the order the method receives the
			 * property values in. Reordering the <arg> elements changes what a method such as
			 * percentread is given.
			 */
			private List<String> args;

			/**
			 * statsName, methodName, instanceName and eventConfigName are each read from an
			 * attribute of that exact name.
			 */
			@XmlAttribute
			public String getStatsName() {
				return statsName;
			}

			public void setStatsName(String statsName) {
				this.statsName = statsName;
			}

			@XmlAttribute
			public String getMethodName() {
				return methodName;
			}

			public void setMethodName(String methodName) {
				this.methodName = methodName;
			}

			@XmlAttribute
			public String getInstanceName() {
				return instanceName;
			}

			public void setInstanceName(String instanceName) {
				this.instanceName = instanceName;
			}

			@XmlAttribute
			public String getEventConfigName() {
				return eventConfigName;
			}

			public void setEventConfigName(String eventConfigName) {
				this.eventConfigName = eventConfigName;
			}

			@XmlElement(name = "arg")
			public List<String> getArgs() {
				return args;
			}

			public void setArgs(List<String> args) {
				this.args = args;
			}
		}
	}
}
