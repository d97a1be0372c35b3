/*
 * Defines one tab of a device view, bound from XML through JAXB. Attributes give the id, name,
 * display name, component, type, provider, table and flags. Child elements give the associated
 * properties, an optional visual widget and a status property. Seven setters also copy their value
 * into propertyMap under upper-case keys. The nested static classes describe the widget's graph
 * placeholders: statistics graphs, capacity graphs with their elements, and charts. clone is
 * shallow, so a copy shares its lists, map and child objects with the source.
 */
package com.me.opstor.common.metadata.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Tabs implements Cloneable {
    private long tabId;
    private String tabName;
    private String displayName;
    private String componentId;
    private String type;
    private boolean disableDrillDown;
    private String primaryKey;
    private String provider;
    private String baseTableName;
    private boolean pageExclude;

    /**
     * Starts as an empty list, so code that reads it before anything is set gets an empty list
     * rather than null.
     */
    private List<String> associatedTabs = new ArrayList<String>();
    private AssociatedProperties associatedProperties;
    
    private VisualWidget visualWidget;
    
    /**
     * The type is nested inside GraphPlaceHolder, but this tab holds it directly as its own
     * statusProperty element.
     */
    private GraphPlaceHolder.StatusProperty statusProperty;
    
    @XmlElement
    public GraphPlaceHolder.StatusProperty getStatusProperty() {
		return statusProperty;
	}

	public void setStatusProperty(GraphPlaceHolder.StatusProperty statusProperty) {
		this.statusProperty = statusProperty;
	}

	@XmlElement
	public VisualWidget getVisualWidget() {
		return visualWidget;
	}

	public void setVisualWidget(VisualWidget visualWidget) {
		this.visualWidget = visualWidget;
	}

	/**
	 * The XML element is named properties, while the Java property is associatedProperties.
	 */
	@XmlElement(name = "properties")
    public AssociatedProperties getAssociatedProperties() {
        return associatedProperties;
    }

    public void setAssociatedProperties(AssociatedProperties associatedProperties) {
        this.associatedProperties = associatedProperties;
    }

    @XmlAttribute(name = "id")
    public long getTabId() {
        return tabId;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
        // The id is stored as a boxed Long under TAB_ID.
        propertyMap.put("TAB_ID", tabId);
    }

    public Map<String, Object> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String, Object> propertyMap) {
        this.propertyMap = propertyMap;
    }

    /**
     * Although declared after the methods that use it, this initializer runs with the other field
     * initializers before the constructor body. The map therefore exists before any setter call.
     */
    private Map<String, Object> propertyMap = new HashMap<String, Object>();

    /**
     * The XML attribute name paramter binds to primaryKey, so documents must use exactly that
     * spelling.
     */
    @XmlAttribute(name = "paramter")
    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
        propertyMap.put("PRIMARY_KEY", primaryKey);
    }

    @XmlAttribute(name = "provider")
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
        propertyMap.put("PROVIDER", provider);
    }

    @XmlAttribute()
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        propertyMap.put("DISPLAY_NAME", displayName);
    }

    @XmlAttribute(name = "name")
    public String getTabName() {
        return tabName;
    }

    public List<String> getAssociatedTabs() {
        return associatedTabs;
    }

    public void setAssociatedTabs(List<String> associatedTabs) {
        this.associatedTabs = associatedTabs;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
        propertyMap.put("TAB_NAME", tabName);
    }

    @XmlAttribute
    public String getComponentId() {
        return componentId;
    }

    /**
     * componentId is a String here, and it is mirrored as a String under COMPONENT_ID.
     */
    public void setComponentId(String componentId) {
        this.componentId = componentId;
        propertyMap.put("COMPONENT_ID", componentId);
    }

    @XmlAttribute
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        propertyMap.put("TYPE", type);
    }

    @XmlAttribute
    public String getBaseTableName() {
        return baseTableName;
    }

    /**
     * Not mirrored into propertyMap. The same holds for pageExclude, disableDrillDown and group.
     */
    public void setBaseTableName(String baseTableName) {
        this.baseTableName = baseTableName;
    }

    @XmlAttribute
    public boolean isPageExclude() {
        return pageExclude;
    }

    public void setPageExclude(boolean pageExclude) {
        this.pageExclude = pageExclude;
    }

    @XmlAttribute
    public boolean isDisableDrillDown() {
        return disableDrillDown;
    }

    public void setDisableDrillDown(boolean disableDrillDown) {
        this.disableDrillDown = disableDrillDown;
    }

    /**
     * Stays null when the group attribute is absent.
     */
    private String group = null;

    @XmlAttribute(name = "group")
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {

        // Prints only the name, component, type, key and associated tabs. The id and provider are
        // left out.
        return "TabName :" + tabName
            + "\nComponent Id :" + componentId
            + "\nType:" + type
            + "\nPrimary Key:" + primaryKey
            + "\nAssociated tabs:" + associatedTabs;
    }

    /**
     * Shallow copy. The copy shares associatedTabs, propertyMap, associatedProperties,
     * visualWidget and statusProperty with the source. Adding to the copy's tab list, or calling
     * one of its mirroring setters, changes the source as well.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    /**
     * A named slot in a visual widget. It holds optional statisticsGraph, capacityGraph and chart
     * descriptions, each of which may be null on its own.
     */
    public static class GraphPlaceHolder {

        private String name;
        
		private StatisticsGraph statisticsGraph;
        private CapacityGraph capacityGraph;
        private Chart chart;
        
        @XmlAttribute
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @XmlElement
        public StatisticsGraph getStatisticsGraph() {
			return statisticsGraph;
		}

		public void setStatisticsGraph(StatisticsGraph statisticsGraph) {
			this.statisticsGraph = statisticsGraph;
		}

		/**
		 * Unlike its siblings, this getter carries no JAXB annotation.
		 */
		public CapacityGraph getCapacityGraph() {
            return capacityGraph;
        }
        
        public void setCapacityGraph(CapacityGraph capacityGraph) {
            this.capacityGraph = capacityGraph;
        }
        
        @XmlElement
        public Chart getChart() {
            return chart;
        }

        public void setChart(Chart chart) {
            this.chart = chart;
        }       

        /**
         * One statistics series to plot. Every attribute, including precision and defaultValue, is
         * kept as a raw String, so any number conversion happens in the code that reads it.
         */
        public static class StatisticsGraph{
        	
        	private String statsName;
            private String displayname;
            private String period;
            private String units;
            private String resultUnit;
        	private String precision;
        	private String defaultValue;
        	
        	@XmlAttribute
        	public String getPrecision() {
    			return precision;
    		}

    		public void setPrecision(String precision) {
    			this.precision = precision;
    		}
    		
    		@XmlAttribute
    		public String getResultUnit() {
    			return resultUnit;
    		}

    		public void setResultUnit(String resultUnit) {
    			this.resultUnit = resultUnit;
    		}

    		@XmlAttribute
        	public String getDisplayname() {
    			return displayname;
    		}

    		public void setDisplayname(String displayname) {
    			this.displayname = displayname;
    		}

    		@XmlAttribute
        	public String getUnits() {
    			return units;
    		}

    		public void setUnits(String units) {
    			this.units = units;
    		}
    		
    		@XmlAttribute
    		public String getDefaultValue() {
    			return defaultValue;
    		}

    		public void setDefaultValue(String defaultValue) {
    			this.defaultValue = defaultValue;
    		}
    		
    		@XmlAttribute
        	public String getStatsName() {
    			return statsName;
    		}

    		public void setStatsName(String statsName) {
    			this.statsName = statsName;
    		}

    		@XmlAttribute
        	public String getPeriod() {
    			return period;
    		}

    		public void setPeriod(String period) {
    			this.period = period;
    		}
        }
        /**
         * A capacity graph made of named capacity elements plus display attributes. Units,
         * resultUnit and precision are raw Strings.
         */
        public static class CapacityGraph {
            
            private List<CapacityElement> capacityElements;

            private String name;
            private String displayName;
            private String units;
            private String resultUnit;
            private String precision;

            @XmlAttribute
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @XmlAttribute
            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            @XmlAttribute
            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            /**
             * Each capacityElements child element becomes one list entry, in document order.
             */
            @XmlElement
            public List<CapacityElement> getCapacityElements() {
                return capacityElements;
            }

            public void setCapacityElements(List<CapacityElement> capacityElements) {
                this.capacityElements = capacityElements;
            }

            @XmlAttribute
            public String getResultUnit() {
                return resultUnit;
            }

            public void setResultUnit(String resultUnit) {
                this.resultUnit = resultUnit;
            }

            @XmlAttribute
            public String getPrecision() {
                return precision;
            }

            public void setPrecision(String precision) {
                this.precision = precision;
            }

            /**
             * One element of a capacity graph, identified by a name and an int id attribute.
             */
            public static class CapacityElement {
                
                private String name;
                private int id;
                
                @XmlAttribute
                public String getName() {
                    return name;
                }
                public void setName(String name) {
                    this.name = name;
                }
                @XmlAttribute
                public int getId() {
                    return id;
                }
                public void setId(int id) {
                    this.id = id;
                }
            }
        }
        /**
         * Carries only the chart type, as a String attribute.
         */
        public static class Chart {
            
            private String type;

            @XmlAttribute
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Holds just an int id attribute. Tabs uses it for its statusProperty element.
         */
        public static class StatusProperty {

            private int id;

            @XmlAttribute
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
    /**
     * Groups the graph placeholders of a tab. Each placeHolders child element becomes one
     * GraphPlaceHolder, in document order.
     */
    public static class VisualWidget {
    	
    	private List<GraphPlaceHolder> placeHolders;
    	    	
    	@XmlElement
    	public List<GraphPlaceHolder> getPlaceHolders() {
    		return placeHolders;
    	}

    	public void setPlaceHolders(List<GraphPlaceHolder> placeHolders) {
    		this.placeHolders = placeHolders;
    	}
    }
}
